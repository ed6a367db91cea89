/*
 * Static helpers around a Context: starting an activity with an intent the caller has filled, the
 * slide-in transition, the real screen size in pixels, the device id and the app's version code.
 */
package com.online.android.autoshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.online.android.volkswagen.R;

/**
 * 
 *@Description 上下文工具类：跳转、屏幕尺寸、设备信息
 */
public class ContextUtil {

	/**
	 * 打开cls界面，intent带着调用方放入的参数
	 */
	public static void goActivity(Intent intent, Context ctx, Class<?> cls) {
		intent.setClass(ctx, cls);
		ctx.startActivity(intent);
	}

	/**
	 * 进入动画：新界面从右边进入，旧界面向左退出
	 */
	public static void enterAnim(Activity activity) {
		// Only affects the transition when it is called right after startActivity or finish.
		activity.overridePendingTransition(R.anim.in_right_enter, R.anim.out_left_enter);
	}

	public static int getRealHeight(Context ctx) {
		return getRealMetrics(ctx).heightPixels;
	}

	public static int getRealWidth(Context ctx) {
		return getRealMetrics(ctx).widthPixels;
	}

	/**
	 * getRealMetrics includes system bars that getMetrics leaves out, so the sizes returned are
	 * those of the whole display.
	 */
	private static DisplayMetrics getRealMetrics(Context ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/**
	 * 设备号，需要读取手机状态的权限
	 */
	public static String getDeviceid(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the READ_PHONE_STATE permission, getDeviceId throws a SecurityException.
		return tm.getDeviceId();
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 0 when the package lookup fails.
		return 0;
	}
}
