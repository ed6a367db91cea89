/*
 * Row of page-indicator dots. initSize adds one small dot image per page, and setCurrentItem shows
 * the dot at the given index as focused and every other dot as normal. initSize must be called
 * first, since setCurrentItem walks totalSize children and casts each one to ImageView.
 */
package com.online.android.autoshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.android.autoshow.util.DensityUtil;
import com.online.android.volkswagen.R;

@SuppressLint("NewApi") public class SwitchViews extends LinearLayout {

	/**
	 * Number of dots added by initSize. It is zero until then, so setCurrentItem does nothing
	 * before it.
	 */
	private int totalSize ;
	
	public SwitchViews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SwitchViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchViews(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	public void initSize(int size) {
		this.totalSize = size;
		// A zero or negative size adds no dots.
		if (totalSize > 0) {
			for (int i = 0; i < totalSize; i++) {
				ImageView iv = new ImageView(getContext());
				// Each dot is 5dp square with 1.5dp on each side, so it takes 8dp of row width.
				LayoutParams params = new LayoutParams(DensityUtil.dip2px(getContext(), 5),DensityUtil.dip2px(getContext(), 5));
				params.leftMargin = DensityUtil.dip2px(getContext(), 1.5f);
				params.rightMargin = DensityUtil.dip2px(getContext(), 1.5f);
				iv.setLayoutParams(params);
				iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_normal));
				addView(iv);
			}
		}
	}
	
	/**
	 * An index outside 0 to totalSize minus 1 leaves every dot in the normal state.
	 */
	public void setCurrentItem(int index) {
		for (int i = 0; i < totalSize; i++) {
			ImageView iv	 = (ImageView) getChildAt(i);
			if (index == i) {
				iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_focused));
			} else {
				iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_normal));
			}
		}
	}

}
