/*
 * Survey screen: fetches questions from "GetSurvey", adds one QuestionItemView per question, and
 * on commit collects every answer and sends them through "SendSurvey". Both calls report through
 * callBackFunction, which tells them apart by the request codes "1" and "2". The item views in
 * layout_question_content are where answers are read from. list only records the parsed questions
 * and decides whether loading succeeded.
 */
package com.online.android.autoshow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.android.autoshow.entity.Question;
import com.online.android.autoshow.util.DensityUtil;
import com.online.android.autoshow.util.DialogUtil;
import com.online.android.autoshow.util.http.AsyncWebService;
import com.online.android.autoshow.view.QuestionItemView;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: SurveryActivity
 * @Description: 调查问卷
 */
public class SurveryActivity extends BaseActivity implements AsyncWebService.WebServiceCallBack{
	
	public static final String REQUESTCODE = "1";
	public static final String REQUESTSENDCODE = "2";
	
	List<Question> list = new ArrayList<Question>();
	Button btn_commit;
	ImageView btn_close;
	LinearLayout layout_question_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survery);
		super.onCreate(savedInstanceState);
		
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		layout_question_content = (LinearLayout) findViewById(R.id.layout_question_content);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String p = "{'Key':'YOUR_API_KEY','RequestType':{'Type':'2','MaxID':'','MaxTime':''}}";
		params.add(new BasicNameValuePair("inputParam", p));
		AsyncWebService webService = new AsyncWebService(this, "GetSurvey", params);
		webService.execute(REQUESTCODE);
		showDialog("正在加载...");
		
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postSurveryData();
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void callBackFunction(String result, String requestCode) {
		System.out.println(result);
		if (requestCode.equals(REQUESTCODE)) {
			try {
				// The loading dialog is closed before parsing, so a parse failure cannot leave it
				// showing.
				cancelDialog();
				JSONObject object = new JSONObject(result);
				// Any Success value other than 1 adds no views, leaving list empty so the screen
				// closes below.
				int isOK = object.getInt("Success");
				if (isOK == 1) {
					LayoutInflater inflater = LayoutInflater.from(this);
					JSONArray jsonArray = object.getJSONArray("Body");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						Question question = new Question();
						question.setID(obj.getString("ID"));
						question.setNAME(obj.getString("NAME"));
						question.setQ_BODY(obj.getString("Q_BODY"));
						question.setQ_HEAD(obj.getString("Q_HEAD"));
						question.setQUESTION_ID(obj.getString("QUESTION_ID"));
						list.add(question);
						// With a null parent the root's XML layout parameters are not applied, so
						// they are set explicitly next.
						QuestionItemView view = (QuestionItemView) inflater.inflate(R.layout.activity_survery_question_item, null);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each question gets 10 dp top, left and right margins and 5 dp below.
						lParams.bottomMargin = DensityUtil.dip2px(this, 5);
						lParams.leftMargin = DensityUtil.dip2px(this, 10);
						lParams.rightMargin = DensityUtil.dip2px(this, 10);
						lParams.topMargin = DensityUtil.dip2px(this, 10);
						view.setLayoutParams(lParams);
						view.setQuestion(question);
						layout_question_content.addView(view);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No question loaded: say so and close, so that no empty survey is sent.
			if (list.isEmpty()) {
				DialogUtil.toast(SurveryActivity.this, "问卷加载失败");
				finish();
			}
		} else if (REQUESTSENDCODE.equals(requestCode)) {
			// Only Success 1 thanks the user and closes the screen; otherwise the answers stay to be sent again.
			cancelDialog();
			System.out.println(result);
			try {
				// A reply that cannot be parsed or lacks Success also ends in the failure toast
				// below.
				if (new JSONObject(result).getInt("Success") == 1) {
					DialogUtil.toast(SurveryActivity.this, "谢谢你的参与");
					finish();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DialogUtil.toast(SurveryActivity.this, "提交失败，请重试");
		}
	}
	
	/**
	 * Builds an object with a Key and a RequestObjectList holding the answers in screen order. The
	 * first unanswered question shows a toast and stops, so nothing is sent and no dialog appears.
	 * Only a complete set shows the submit dialog and starts the call with code "2".
	 */
	private void postSurveryData() {
		JSONObject object = new JSONObject();
		try {
			object.put("Key", "YOUR_API_KEY");
			JSONArray array = new JSONArray();
			for (int i = 0; i < layout_question_content.getChildCount(); i++) {
				// The cast holds because the only views added to this layout are the question
				// items added in callBackFunction.
				QuestionItemView itemView = (QuestionItemView) layout_question_content.getChildAt(i);
				if (itemView.isAnswer()) {
					array.put(itemView.getAnswer());
				} else {
					DialogUtil.toast(SurveryActivity.this, "请答完所有题目后提交");
					return;
				}
			}
			object.put("RequestObjectList", array);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			System.out.println(object.toString());
			params.add(new BasicNameValuePair("inputParam", object.toString()));
			// Closed again in the "2" branch of callBackFunction.
			showDialog("正在提交...");
			AsyncWebService webService = new AsyncWebService(this, "SendSurvey", params);
			webService.execute(REQUESTSENDCODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
