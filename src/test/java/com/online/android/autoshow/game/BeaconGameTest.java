/*
 * Robolectric tests of the beacon game across GameFragment, HomeActivity, FindStationService and
 * the alert screens. Each test gets a phone through AppHost, with a device id and the web service
 * set up, and STOP_GAME cleared. It then either drives the game tab by clicks, or writes the game
 * into preferences and starts FindStationService directly. The beacons in sight are chosen through
 * a system property that inSight sets, each written as an id followed by rssi and measured power,
 * and the property is cleared after each test. Helpers wait in real time and idle the main looper,
 * then check which activity or service intent the app started.
 */
package com.online.android.autoshow.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.online.android.autoshow.AppHost;
import com.online.android.autoshow.fragment.GameFragment;
import com.online.android.autoshow.ui.GameAlertActivity;
import com.online.android.autoshow.ui.GameWinningAlertActivity;
import com.online.android.autoshow.ui.HomeActivity;
import com.online.android.autoshow.ui.service.FindStationService;
import com.online.android.autoshow.util.Common;
import com.online.android.volkswagen.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The game tab starts the ranging service, beacons in sight open the found alert, the
 * fourth find opens the winning screen, and leaving HomeActivity ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconGameTest {

	/**
	 * Game id that the tab test expects from the web service's game reply; the service tests also
	 * store it as the running game.
	 */
	private static final String GAME = "3f2c8a10-5b7e-4d21-9c61-0a4e7d9b1c01";
	/**
	 * The two beacon ids stored as the game's beacon list.
	 */
	private static final String B1 = "e2c56db5-dffb-48d2-b060-d0f5a71096e1";
	private static final String B2 = "e2c56db5-dffb-48d2-b060-d0f5a71096e2";
	/** rssi at the measured power: 1 m away */
	private static final String NEAR = ":-59:-59";
	/** 20 dB below the measured power: 10 m away */
	private static final String FAR = ":-79:-59";

	/**
	 * The app returned by AppHost.phone, used to read started activities and services.
	 */
	private Application app;
	private SharedPreferences sp;
	/**
	 * Kept so that tearDown can destroy any service a test started.
	 */
	private ServiceController<FindStationService> service;

	@Before
	public void setUp() throws Exception {
		app = AppHost.phone();
		sp = app.getSharedPreferences(Common.SP_NAME, Context.MODE_PRIVATE);
		// STOP_GAME is static and outlives each test, so it is reset here.
		GameFragment.STOP_GAME = 0;
	}

	@After
	public void tearDown() {
		// With the property cleared, the next test starts with no beacons in sight.
		System.clearProperty("brtbeacon.insight");
		if (service != null) {
			service.destroy();
		}
	}

	/** Stores a game as the game tab does and starts the service as the system would. */
	private FindStationService startService(String gameId) {
		// Writes the same three keys that startGame writes; the JSON uses single quotes, which
		// org.json accepts.
		sp.edit().putString(Common.GAME_DATA, "{'GAME_ID':'" + gameId + "'}")
				.putString(Common.SP_BEACONDATA, "[{'IBECON_ID':'" + B1 + "'},{'IBECON_ID':'" + B2 + "'}]")
				.putBoolean(Common.BEACON_START, true).commit();
		// create followed by startCommand with flags 0 and start id 1 delivers the first start, as
		// the system would.
		service = Robolectric.buildService(FindStationService.class, new Intent()).create().startCommand(0, 1);
		return service.get();
	}

	private void inSight(String beacons) {
		System.setProperty("brtbeacon.insight", beacons);
	}

	private Intent nextActivity(Class<?> cls) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it finds; the helper waits until
		// any activity is started and then checks its class.
		AppHost.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private void passes(int count) throws Exception {
		// Sleeps count * 500 + 200 ms, for example 1200 ms for passes(2), so background work can
		// run in real time; it then idles the main looper once, because the condition is already
		// true.
		Thread.sleep(count * 500 + 200);
		AppHost.idleUntil(() -> true);
	}

	@Test
	public void gameTabStartsTheServiceShowsTheCountAndEndsAfterTheWin() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.goGameTab();
		// Tabs switch through fragment transactions, so the test waits until GameFragment fills
		// the content view.
		AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof GameFragment);
		Fragment game = home.getSupportFragmentManager().findFragmentById(R.id.contentView);
		TextView endTime = (TextView) game.getView().findViewById(R.id.tv_end_time);
		// The end date appears only after the GetAPPGame reply has been parsed, so after this wait
		// startGame finds a running game.
		AppHost.idleUntil(() -> endTime.getText().toString().contains("2099-12-31"));

		game.getView().findViewById(R.id.btn_start_game).performClick();
		assertTrue(sp.getBoolean(Common.BEACON_START, false));
		assertEquals(GAME, new JSONObject(sp.getString(Common.GAME_DATA, "")).getString("GAME_ID"));
		assertTrue(sp.getString(Common.SP_BEACONDATA, "").contains(B1));
		// Robolectric only records the service intent and does not run the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.online.android.autoshow.ui.service.findstationserver", started.getAction());
		assertEquals("com.online.android.volkswagen", started.getPackage());
		View count = game.getView().findViewById(R.id.layout_beacon_count);
		assertEquals(View.VISIBLE, count.getVisibility());
		// Right after the start, the count row shows zero collected.
		assertEquals("已收集0个篮球", ((TextView) game.getView().findViewById(R.id.tv_beacon_count)).getText().toString());

		// a running game is not started twice
		game.getView().findViewById(R.id.btn_start_game).performClick();
		assertNull(shadowOf(app).getNextStartedService());

		// the winning screen sets STOP_GAME; back on the tab the game ends
		GameFragment.STOP_GAME = 1;
		// Leaving the tab and coming back makes onHiddenChanged call refreshGame, which sees
		// STOP_GAME set to 1.
		home.goFreeTicket();
		home.goGameTab();
		AppHost.idleUntil(() -> GameFragment.STOP_GAME == 0);
		assertEquals("com.online.android.autoshow.ui.service.findstationserver", shadowOf(app).getNextStoppedService().getAction());
		assertEquals(View.GONE, count.getVisibility());
	}

	@Test
	public void anEndedGameDoesNotStart() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.goGameTab();
		AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof GameFragment);
		GameFragment game = (GameFragment) home.getSupportFragmentManager().findFragmentById(R.id.contentView);
		// Feeds a reply whose ENDTIME lies in the past, which replaces the game that came from the
		// web service.
		game.callBackFunction("{'Success':1,'Body':[{'GAME_ID':'old','ENDTIME':'2000-01-01 00:00:00','IBECONS':[]}]}", GameFragment.REQUESTCODE);
		game.getView().findViewById(R.id.btn_start_game).performClick();
		assertEquals("当前没有进行中的游戏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		// BEACON_START stays unset, showing that nothing was written for the ended game.
		assertFalse(sp.getBoolean(Common.BEACON_START, false));
	}

	@Test
	public void aNearBeaconAlertsOnceAndTheAlertCountsAndClosesWhenItIsFar() throws Exception {
		inSight(B1 + NEAR);
		startService(GAME);
		Intent alert = nextActivity(GameAlertActivity.class);
		GameAlertActivity shown = Robolectric.buildActivity(GameAlertActivity.class, alert).setup().get();
		// Confirming the alert adds one to BEACON_COUNT and closes the alert.
		shown.findViewById(R.id.btn_sure).performClick();
		assertEquals(1, sp.getInt(Common.BEACON_COUNT, 0));
		assertTrue(shown.isFinishing());

		// found once: no second alert while it stays near
		passes(2);
		assertNull(shadowOf(app).getNextStartedActivity());

		// A second alert built on the same intent finishes by itself once the beacon is far away.
		GameAlertActivity second = Robolectric.buildActivity(GameAlertActivity.class, alert).setup().get();
		inSight(B1 + FAR);
		AppHost.idleUntil(() -> second.isFinishing());
	}

	@Test
	public void farOrForeignBeaconsDoNotAlertAndStartExtrasSteerTheIgnoreList() throws Exception {
		// B1 is far and the other id is not in the game's list, so neither of them alerts.
		inSight(B1 + FAR + ",ffffffff-0000-0000-0000-000000000000" + NEAR);
		FindStationService running = startService(GAME);
		passes(2);
		assertNull(shadowOf(app).getNextStartedActivity());

		// The ignore_uuid extra keeps B2 from alerting, even when it is near.
		running.onStart(new Intent().putExtra("ignore_uuid", B2), 2);
		inSight(B2 + NEAR);
		passes(2);
		assertNull(shadowOf(app).getNextStartedActivity());

		// The clear extra lifts that ignore, so B2, which is still near, now alerts.
		running.onStart(new Intent().putExtra("clear", true), 3);
		nextActivity(GameAlertActivity.class);

		// a sticky restart hands no intent
		running.onStart(null, 4);
	}

	@Test
	public void theFourthFindOpensTheWinningScreenWhichSendsTheResult() throws Exception {
		startService(GAME);
		// Set after the start, so the service sees the winning count on a later pass.
		sp.edit().putInt(Common.BEACON_COUNT, Common.WINNING_GAME_COUNT).commit();
		Intent winning = nextActivity(GameWinningAlertActivity.class);
		assertEquals(GAME, winning.getStringExtra("game_guid"));

		// Counts the results already received, so that the checks below look only at the one this
		// screen sends.
		int sent = AppHost.service().received("SendAPPGameResult").size();
		GameWinningAlertActivity shown = Robolectric.buildActivity(GameWinningAlertActivity.class, winning).setup().get();
		// Creating the winning screen sets STOP_GAME, which GameFragment then uses to stop the
		// service.
		assertEquals(1, GameFragment.STOP_GAME);
		AppHost.idleUntil(() -> AppHost.service().received("SendAPPGameResult").size() == sent + 1);
		JSONObject result = AppHost.service().received("SendAPPGameResult").get(sent);
		assertEquals(GAME, result.getString("GAME_ID"));
		assertEquals(AppHost.DEVICE_ID, result.getString("EQUIPMENT_NO"));
		shown.findViewById(R.id.btn_sure).performClick();
		assertTrue(shown.isFinishing());

		// ranging stopped: a near beacon opens nothing more
		inSight(B1 + NEAR);
		passes(2);
		assertNull(shadowOf(app).getNextStartedActivity());

		// is_start ranges again
		sp.edit().putInt(Common.BEACON_COUNT, 0).commit();
		// With the count back at 0, is_start together with clear lets the near B1 alert again.
		service.get().onStart(new Intent().putExtra("is_start", true).putExtra("clear", true), 2);
		nextActivity(GameAlertActivity.class);
	}

	@Test
	public void theIgnoredGameStopsAtThreeWithNoPrize() throws Exception {
		// The game id IGNORE_GUID, with the count set to BEACON_MIN, makes a near beacon open no
		// screen at all.
		startService(Common.IGNORE_GUID);
		sp.edit().putInt(Common.BEACON_COUNT, Common.BEACON_MIN).commit();
		passes(1);
		inSight(B1 + NEAR);
		passes(2);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void leavingHomeClearsTheGameAndStopsTheService() throws Exception {
		// Leaves a running game in preferences, which destroying HomeActivity must remove, key by
		// key.
		sp.edit().putBoolean(Common.BEACON_START, true).putInt(Common.BEACON_COUNT, 2).putString(Common.GAME_DATA, "{}").commit();
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		assertFalse(sp.contains(Common.BEACON_START));
		assertFalse(sp.contains(Common.BEACON_COUNT));
		assertFalse(sp.contains(Common.GAME_DATA));
		// The stop uses the same action and package intent that GameFragment uses to start the
		// service.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals("com.online.android.autoshow.ui.service.findstationserver", stopped.getAction());
		assertEquals("com.online.android.volkswagen", stopped.getPackage());
	}
}
