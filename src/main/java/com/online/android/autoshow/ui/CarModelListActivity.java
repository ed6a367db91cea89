/*
 * Shows the car show info layout as its own screen, setting the content view before the base class
 * onCreate runs.
 */
package com.online.android.autoshow.ui;

import android.os.Bundle;

import com.online.android.volkswagen.R;

public class CarModelListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_car_show_info);
		super.onCreate(savedInstanceState);
		
	}

	
}
