/*
 * Prints a message to standard output in debug builds only; release builds print nothing.
 */
package com.online.android.autoshow.util;

import com.online.android.volkswagen.BuildConfig;

/**
 * 
 *@Description 日志工具类，只在调试版本输出
 */
public class LogUtil {

	public static void print(String msg) {
		if (BuildConfig.DEBUG) {
			System.out.println(msg);
		}
	}
}
