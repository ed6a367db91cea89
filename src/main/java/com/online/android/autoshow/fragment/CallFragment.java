/*
 * Shows the purchase hotline page and dials the number given in onClick through Utils.callTel when
 * the call image is tapped.
 */
package com.online.android.autoshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.android.autoshow.util.imagecache.Utils;
import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: CallFragment
 * @Description: 购车热线
 */
public class CallFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_callfragment_call, container, false);
		view.findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is the context the call intent is started from; ACTION_CALL dials
				// straight away and needs the call-phone permission.
				Utils.callTel("4000-000-000", getActivity());
			}
		});
		return view;
	}
}
