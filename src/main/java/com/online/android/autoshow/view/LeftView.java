/*
 * Blank view that takes every touch event and does nothing with it, so touches landing on it do
 * not reach its parent's touch handling.
 */
package com.online.android.autoshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LeftView extends View {

	public LeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
}
