/*
 * Settings screen with a push-notification switch, a shortcut to the system Bluetooth settings and
 * a feedback web page. The switch state is read from shared preferences at start, and refreshCheck
 * both updates the label and writes the state back. refreshCheck runs at start and on every change
 * of the box.
 */
package com.online.android.autoshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.android.autoshow.util.ContextUtil;
import com.online.android.autoshow.util.SharedPreferenceUtils;
import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: SettingActivity
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity{
	
	CheckBox cb_setting_receiver_push;
	TextView tv_push_desc;
	RelativeLayout layout_feedback, layout_bluetooth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		initBack();
		
		tv_push_desc = (TextView) findViewById(R.id.tv_push_desc);
		cb_setting_receiver_push = (CheckBox) findViewById(R.id.cb_setting_receiver_push);
		cb_setting_receiver_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshCheck(isChecked);
			}
		});
		
		layout_bluetooth = (RelativeLayout) findViewById(R.id.layout_bluetooth);
		layout_bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}
		});
		
		// When nothing has been stored yet, push counts as enabled.
		boolean isCheck = getSharedPreferences("sp_name", Context.MODE_PRIVATE).getBoolean("push_config", true);
		// The change listener is already set, so this call also runs refreshCheck when the stored
		// value differs from the box's current state; the next line covers the case where it does
		// not.
		cb_setting_receiver_push.setChecked(isCheck);
		refreshCheck(isCheck);
		
		layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		layout_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://portal.example/ExhibitionAPP/feedback.html");
				ContextUtil.goActivity(intent, SettingActivity.this, WebViewActivity.class);
			}
		});
	}

	/**
	 * Shows the on or off label and stores the state under the same file name and key that
	 * onCreate reads.
	 */
	private void refreshCheck(boolean isCheck) {
		if (isCheck) {
			tv_push_desc.setText("已开启");
		} else {
			tv_push_desc.setText("已关闭");
		}
		SharedPreferenceUtils.putBoolean(SettingActivity.this, "sp_name", "push_config", isCheck);
	}
}
