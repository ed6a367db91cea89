/*
 * Survey question row whose body text is split on "|" into one clickable option row per choice. A
 * click highlights the chosen option and records its text. getAnswer packs that text with survey,
 * question and device identifiers into a JSON object. isAnswer reports whether any option was
 * picked. setQuestion must run after inflation has finished, because it uses the views looked up
 * in onFinishInflate.
 */
package com.online.android.autoshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.android.autoshow.entity.Question;
import com.online.android.autoshow.util.DensityUtil;
import com.online.android.autoshow.util.StringUtil;
import com.online.android.volkswagen.R;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 询问
 */
@SuppressLint("NewApi") public class QuestionItemView  extends LinearLayout {

	private Question question;
	LinearLayout layout_answer_list;
	private TextView question_head;
	/**
	 * An empty string means no option is chosen yet, which isAnswer checks.
	 */
	private String answer = "";

	public QuestionItemView(Context context) {
		super(context);
	}

	public QuestionItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public QuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void initViews() {
		layout_answer_list = (LinearLayout) findViewById(R.id.layout_answer_list);
		question_head = (TextView) findViewById(R.id.tv_question_head);
	}
	
	/**
	 * Rows are appended to the container and never cleared, so calling this again adds more
	 * options below the existing ones.
	 */
	public void setQuestion(Question question) {
		this.question = question;
		question_head.setText(this.question.getQ_HEAD());
		// split takes a regex, so the pipe is escaped: "Yes|No|Maybe" gives three options, and
		// trailing empty pieces are dropped.
		String[] tbody = this.question.getQ_BODY().split("\\|");
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i=0; i< tbody.length; i++) {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_survery_question_body_item, null);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.leftMargin = DensityUtil.dip2px(getContext(), 10);
			params.topMargin = DensityUtil.dip2px(getContext(), 5);
			params.bottomMargin = DensityUtil.dip2px(getContext(), 5);
			params.gravity=Gravity.CENTER_VERTICAL;
			
			// The tag holds the option index as a string, such as "0" for the first row.
			view.setTag(i + "");
			// Padding is given in raw pixels, while the margins above are converted from dp.
			view.setPadding(10, 5, 10, 5);
			view.setLayoutParams(params);
			
			TextView tv_body  = (TextView) view.findViewById(R.id.tv_body);
			tv_body.setText(tbody[i]);
			layout_answer_list.addView(view);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkItem(v);
				}
			});
		}
	}
	
	public JSONObject getAnswer() {
		JSONObject object = null;
		// Any failure, from JSON or from the telephony call, is caught and makes this return null,
		// so callers must check for null.
		try {
			object = new JSONObject();
			object.put("ID", UUID.randomUUID());
			object.put("FK_SURVEY_ID", question.getID());
			TelephonyManager tm = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE); 
			// Reading the device id needs phone-state permission. Without it, the exception it
			// throws is caught below.
			object.put("EQUIPMENT_NO", tm.getDeviceId());
			object.put("FK_QUESTION_ID", question.getQUESTION_ID());
			object.put("A_BODY", answer);
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}
	
	public boolean isAnswer() {
		return (StringUtil.isNotEmpty(answer));
	}
	
	private void checkItem(View v) {
		LinearLayout linearLayout = (LinearLayout) v;
		String tag = linearLayout.getTag().toString();
		StringUtil.getInt(tag);
		// Every option is reset to black text with no background first, so only the clicked one
		// ends up highlighted.
		for (int i = 0; i < layout_answer_list.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) layout_answer_list.getChildAt(i);
			ll.findViewById(R.id.tv_body).setBackground(null);
			((TextView)ll.findViewById(R.id.tv_body)).setTextColor(getResources().getColor(R.color.black));
		}
		TextView currentTv = (TextView) linearLayout.findViewById(R.id.tv_body);
		// The stored answer is the option's visible text, not its index.
		answer = currentTv.getText().toString();
		currentTv.setTextColor(getResources().getColor(R.color.white));
		currentTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_answer_bg));
	}

}
