/*
 * Base for screens that need a title bar back button and a single progress dialog.
 */
package com.online.android.autoshow.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.online.android.volkswagen.R;

/**
 * 
 *@Description 界面基类：返回按钮、加载提示框
 */
public class BaseActivity extends Activity {

	private ProgressDialog dialog;

	/**
	 * 标题栏的返回按钮iv_back关闭当前界面
	 */
	protected void initBack() {
		// Needs a view with id iv_back in the current content, so it must be called after
		// setContentView.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showDialog(String message) {
		// Any earlier dialog is dismissed first, so at most one is shown at a time.
		cancelDialog();
		dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.show();
	}

	protected void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so a later cancel does
		// nothing.
		dialog = null;
	}
}
