/*
 * Sets up the image loader with default settings, and blends two ARGB colours.
 */
package com.online.android.autoshow.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 
 *@Description 图片加载初始化、颜色渐变
 */
public class Util {

	public static void initImageLoader(Context context) {
		// Must run once before the first displayImage call, such as the one NewsHotAdapter makes.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/**
	 * 按fraction在两个ARGB颜色之间取值，0为startValue，1为endValue
	 */
	public static Object evaluate(float fraction, Object startValue, Object endValue) {
		int start = (Integer) startValue;
		int end = (Integer) endValue;
		// Alpha uses the unsigned shift so that a colour with its top bit set gives 255 rather
		// than a negative value.
		int a = channel(start >>> 24, end >>> 24, fraction);
		int r = channel((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
		int g = channel((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
		int b = channel(start & 0xff, end & 0xff, fraction);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static int channel(int start, int end, float fraction) {
		// Each channel moves linearly; going from 0 to 200 at fraction 0.25 gives 0 + (int)(0.25 *
		// 200) = 50.
		return start + (int) (fraction * (end - start));
	}
}
