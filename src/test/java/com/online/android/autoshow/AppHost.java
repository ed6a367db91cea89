package com.online.android.autoshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import dbbaseinfo.DBBaseInfoService;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part in tests: the stand-in web service on this machine (before the app reads
 * Common.URL), the phone's id with its permission granted as a user would, and waiting for the app's
 * background work.
 */
public final class AppHost {

	public static final String DEVICE_ID = "860000000000001";
	private static DBBaseInfoService service;

	public static DBBaseInfoService service() throws Exception {
		if (service == null) {
			service = new DBBaseInfoService(0, new File("stubs/dbbaseinfo/data.json"));
			System.setProperty("autoshow.service.url", service.url());
		}
		return service;
	}

	/** Starts the service and gives the phone an id that the app may read. */
	public static Application phone() throws Exception {
		service();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		return app;
	}

	/** Robolectric draws no frames: draws the window for a second as the screen would, so animations run. */
	public static void frames(Activity activity) {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			window.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
