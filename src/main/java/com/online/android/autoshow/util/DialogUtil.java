/*
 * Shows the message as a short Toast on the given context.
 */
package com.online.android.autoshow.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 *@Description 提示框工具类
 */
public class DialogUtil {
	
	
	public static void toast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	} 

}
