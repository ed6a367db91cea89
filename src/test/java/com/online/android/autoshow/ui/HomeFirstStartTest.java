/*
 * Tests watch HomeActivity's first-start work from outside: the started intents, the "device_info"
 * flag in the "sp_name" preferences, the SendUserEquipment requests recorded by AppHost.service(),
 * and the latest AlertDialog. Because that work finishes later, AppHost.idleUntil waits on these
 * signals instead of a fixed time. Each test calls AppHost.phone() first.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.online.android.autoshow.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The first start of HomeActivity opens the survey once, registers the device until the
 * service answers Success 1, and offers the update that the service announces.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstStartTest {

	/**
	 * Reads the registration flag from the application's preferences, defaulting to false when it
	 * was never written.
	 */
	private boolean deviceInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name", Context.MODE_PRIVATE).getBoolean("device_info", false);
	}

	@Test
	public void firstStartOpensSurveyRegistersDeviceAndOffersUpdate() throws Exception {
		AppHost.phone();
		// Recorded requests may already exist, so the test counts them first and indexes only the
		// requests that follow.
		int sent = AppHost.service().received("SendUserEquipment").size();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(SurveryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Both the registration flag and the update dialog must appear; waiting for only one of
		// them could let the assertions run too early.
		AppHost.idleUntil(() -> deviceInfo() && ShadowAlertDialog.getLatestDialog() != null);
		assertEquals(AppHost.DEVICE_ID, AppHost.service().received("SendUserEquipment").get(sent).getString("EQUIPMENT_NO"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button must start an ACTION_VIEW intent for the download address the
		// service announced.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> !dialog.isShowing());
		Intent update = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://download.example/autoshow.apk", update.getDataString());

		// a second start: no survey, no second registration
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A dialog newer than the first shows that the second start's tasks have run, so the
		// checks below see their full effect.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != dialog);
		assertNull(shadowOf(again).getNextStartedActivity());
		// Exactly one request over both starts proves that the stored flag stopped a second
		// registration.
		assertEquals(sent + 1, AppHost.service().received("SendUserEquipment").size());
	}

	@Test
	public void deviceStaysUnregisteredWhenTheServiceRefusesIt() throws Exception {
		AppHost.phone();
		Context app = RuntimeEnvironment.getApplication();
		// With no device id the registration is refused, so the flag must stay false.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// the tasks run in turn: the update offer comes after the registration's answer
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertFalse(deviceInfo());
	}

	@Test
	public void noUpdateDialogUnlessFlagedAndNewer() throws Exception {
		AppHost.phone();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
		Object offered = ShadowAlertDialog.getLatestDialog();
		// Neither reply may offer an update: the first is flagged but its VERSOR of 1 is not
		// newer, and the second has a newer VERSOR of 9 but FLAGE 0.
		home.callBackFunction("{'Success':1,'Body':[{'FLAGE':1,'VERSOR':1,'URL':'u'}]}", "3");
		home.callBackFunction("{'Success':1,'Body':[{'FLAGE':0,'VERSOR':9,'URL':'u'}]}", "3");
		// assertSame proves that neither reply created a dialog after the one already offered.
		assertSame(offered, ShadowAlertDialog.getLatestDialog());
	}
}
