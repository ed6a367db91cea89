/*
 * Image view that takes every touch and, each time a finger lifts, stores false under the
 * "left_btn" key in the "sp_name" preferences.
 */
package com.online.android.autoshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.online.android.autoshow.util.SharedPreferenceUtils;

public class LeftImageView extends ImageView {

	public LeftImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftImageView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer-index bits, so a multi-touch action still compares equal to
		// plain ACTION_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP://抬起事件
        	SharedPreferenceUtils.putBoolean(getContext(), "sp_name", "left_btn", false);
            break;
        default:
			break;
		}
		// Returning true even for ACTION_DOWN is what makes the later ACTION_UP arrive here.
		return true;
	}
	
}
