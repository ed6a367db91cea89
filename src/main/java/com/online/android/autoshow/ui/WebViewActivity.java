/*
 * Shows a web page whose address comes from the url extra, with JavaScript turned on and a back
 * button supplied by BaseActivity.
 */
package com.online.android.autoshow.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: WebViewActivity
 * @Description: 网页，地址由extra "url"给出
 */
public class WebViewActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		initBack();

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本界面打开
		webview.setWebViewClient(new WebViewClient());
		// Callers such as FreeTicketFragment put the address into this extra before starting the
		// screen.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
