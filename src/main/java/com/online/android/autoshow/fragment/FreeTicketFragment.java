/*
 * Shows the free ticket page; its online button opens WebViewActivity on the fixed page address
 * set below.
 */
package com.online.android.autoshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.android.autoshow.ui.WebViewActivity;
import com.online.android.autoshow.util.ContextUtil;
import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: FreeTicketFragment
 * @Description: 免费门票：打开网上购票
 */
public class FreeTicketFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online_list, container, false);
		view.findViewById(R.id.btn_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The key must be url, because WebViewActivity reads getStringExtra("url") and
				// loads whatever it finds there.
				intent.putExtra("url", "http://expo.example/Api/Index/index//publishid/6");
				// goActivity sets WebViewActivity as the target on this same intent, so the extra
				// stays on it, and starts it from the hosting activity.
				ContextUtil.goActivity(intent, getActivity(), WebViewActivity.class);
			}
		});
		return view;
	}
}
