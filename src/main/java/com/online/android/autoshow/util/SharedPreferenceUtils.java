/*
 * Reads and writes single values in a named private preferences file that is opened on each call.
 * A missing key makes the getters return false, 0 or the empty string.
 */
package com.online.android.autoshow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 *@Description SharedPreferences存取工具类
 */
public class SharedPreferenceUtils {

	private static SharedPreferences getSp(Context ctx, String spName) {
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context ctx, String spName, String key) {
		return getSp(ctx, spName).getBoolean(key, false);
	}

	public static void putBoolean(Context ctx, String spName, String key, boolean value) {
		// commit writes to disk before it returns, unlike apply, which writes in the background.
		getSp(ctx, spName).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context ctx, String spName, String key) {
		return getSp(ctx, spName).getInt(key, 0);
	}

	public static void putInt(Context ctx, String spName, String key, int value) {
		getSp(ctx, spName).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String spName, String key) {
		return getSp(ctx, spName).getString(key, "");
	}

	public static void putString(Context ctx, String spName, String key, String value) {
		getSp(ctx, spName).edit().putString(key, value).commit();
	}

	/**
	 * After a remove, the getters return their defaults for that key again.
	 */
	public static void remove(Context ctx, String spName, String key) {
		getSp(ctx, spName).edit().remove(key).commit();
	}
}
