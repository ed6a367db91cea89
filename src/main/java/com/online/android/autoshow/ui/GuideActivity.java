/*
 * Splash screen that shows a loading image sized to the real screen height. It posts a GO_HOME
 * message delayed by GO_DELAY (3000 ms). When that message is handled it opens HomeActivity and
 * finishes itself, and onDestroy drops the message if it is still pending.
 */
package com.online.android.autoshow.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.android.autoshow.util.ContextUtil;
import com.online.android.volkswagen.R;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {


	/**
	 * Of these message codes only GO_HOME is handled in handleMessage; a message with any other
	 * what value falls into the default case and does nothing.
	 */
	public static final int GO_LAND = 0;
	public static final int GO_GUID = 1;
	public static final int GO_HOME = 3;
	public static final int GO_DELAY =3000;


	/**
	 * Created on the main thread when the activity is built, so delayed messages run on the UI
	 * thread where starting an activity is allowed.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GO_HOME:
				Intent intent = new Intent();
				ContextUtil.goActivity(intent, GuideActivity.this, HomeActivity.class);
				finish();
				ContextUtil.enterAnim(GuideActivity.this);		
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		ImageView iv=(ImageView)findViewById(R.id.iv_guide);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.loading2));
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iv.getLayoutParams();
		// Edits the view's existing LayoutParams object before the first layout pass, so the new
		// height takes effect without a setLayoutParams call.
		params.height=ContextUtil.getRealHeight(this);
		
		mHandler.sendEmptyMessageDelayed(GO_HOME, GO_DELAY);
	}

	@Override
	protected void onDestroy() {
		// left before the delay: home is not opened
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}

}
