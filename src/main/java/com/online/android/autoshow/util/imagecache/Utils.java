/*
 * Dials a phone number straight away through an ACTION_CALL intent with a tel: URI.
 */
package com.online.android.autoshow.util.imagecache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 
 *@Description 拨打电话
 */
public class Utils {

	public static void callTel(String tel, Context ctx) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		ctx.startActivity(intent);
	}
}
