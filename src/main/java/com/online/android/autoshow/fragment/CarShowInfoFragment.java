/*
 * Shows the car show information page by inflating a layout; it keeps no state and sets no
 * listeners, so all of its content comes from the layout.
 */
package com.online.android.autoshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: CarShowInfoFragment
 * @Description: 车展信息：展会、票务、交通、酒店
 */
public class CarShowInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_show_info, container, false);
	}
}
