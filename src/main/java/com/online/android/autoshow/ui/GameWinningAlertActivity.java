/*
 * Reports a won game to the "SendAPPGameResult" web service as soon as the screen is created. The
 * "game_guid" intent extra and the phone's device ID go into one JSON-style string sent as the
 * "inputParam" field. It also sets GameFragment.STOP_GAME to 1. The service's reply only reaches
 * callBackFunction, which logs it. Both the button and the close icon just close the screen.
 */
package com.online.android.autoshow.ui;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.online.android.autoshow.fragment.GameFragment;
import com.online.android.autoshow.util.LogUtil;
import com.online.android.autoshow.util.http.AsyncWebService;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameWinningAlertActivity extends BaseActivity implements
		AsyncWebService.WebServiceCallBack {

	ImageView iv_close;
	Button btn_sure;

	public static String uuid;
	/**
	 * Passed to execute as the request code; callBackFunction does not check it.
	 */
	public static final String REQUESTCODE = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_game_winning);
		super.onCreate(savedInstanceState);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String game_serial = getIntent().getStringExtra("game_guid");
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
		String EQUIPMENT_NO = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String p = "{'Key':'YOUR_API_KEY','RequestObjectList':[{'GAME_ID':'"+game_serial+"','EQUIPMENT_NO':'"+EQUIPMENT_NO+"'}]}";
		params.add(new BasicNameValuePair("inputParam", p));
		
		AsyncWebService webService = new AsyncWebService(this,
				"SendAPPGameResult", params);
		webService.execute(REQUESTCODE);
		// Set right after the request starts, not when a reply arrives. The flag is therefore 1
		// whether or not the report reaches the server.
		GameFragment.STOP_GAME = 1;

		btn_sure = (Button) findViewById(R.id.btn_sure);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}

		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	@Override
	public void callBackFunction(String result, String requestCode) {
		
		LogUtil.print("game_result: "+result);
	}
}
