/*
 * Tests drive HomeActivity through clicks and synthetic drags, then read back the DragLayout
 * geometry, the checked bottom tab, the visible fragment, the started intents and the stored tab
 * index. setUp builds a fresh activity for each test and consumes the intent the first start
 * queues. shown() advances the main looper before it scans the fragments, because the tab switch
 * only takes effect after looper time passes.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.online.android.autoshow.AppHost;
import com.online.android.autoshow.fragment.CallFragment;
import com.online.android.autoshow.fragment.CarShowInfoFragment;
import com.online.android.autoshow.fragment.FreeTicketFragment;
import com.online.android.autoshow.fragment.GameFragment;
import com.online.android.autoshow.fragment.HomeFrament;
import com.online.android.autoshow.view.DragLayout;
import com.online.android.volkswagen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The side menu, its buttons, and the bottom tabs of HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Rebuilt before every test, so menu state and started intents never carry over between tests.
	 */
	private HomeActivity home;
	private DragLayout dl;

	@Before
	public void setUp() throws Exception {
		AppHost.phone();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without consuming this intent, the first getNextStartedActivity in a test would return
		// the survey instead of the screen the test opened.
		shadowOf(home).getNextStartedActivity(); // the survey of the first start
		dl = home.getDL();
	}

	/**
	 * One second of main-looper time lets posted tab switches and menu movement finish before a
	 * test asserts.
	 */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The one fragment shown, once the tab switch has run. */
	private Fragment shown() {
		settle();
		// Returns the first visible fragment in the manager's order, or null when none is visible;
		// callers then fail on getClass.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	/**
	 * Sends a down at fromX, then ten moves in equal steps at y 300, 10 ms apart, and no up; from
	 * 100 to 200 the moves land on 110, 120 … 200. Because no up is sent, the layout is left
	 * mid-drag.
	 */
	private void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 300, 0));
		}
	}

	@Test
	public void menuOpensByIconAndByDragAndEachButtonClosesIt() throws Exception {
		// After AppHost.frames the menu must be fully open: the main view is shifted right and
		// scaled to 0.7, and the left panel is opaque.
		home.findViewById(R.id.iv_icon).performClick();
		AppHost.frames(home);
		assertTrue(dl.getVg_main().getLeft() > 0);
		assertEquals(0.7f, dl.getVg_main().getScaleX(), 0.01f);
		assertEquals(1f, dl.getVg_left().getAlpha(), 0.01f);

		// The home button both checks its tab and closes the menu, restoring left 0 and scale 1.
		home.findViewById(R.id.btn_shouye).performClick();
		AppHost.frames(home);
		assertEquals(0, dl.getVg_main().getLeft());
		assertEquals(1f, dl.getVg_main().getScaleX(), 0.01f);

		// The finger moves 100 px, so the main view must follow by more than half of that and
		// never by more than the drag itself.
		drag(dl, 100, 200);
		int left = dl.getVg_main().getLeft();
		assertTrue(left > 50 && left <= 100);
		// The drag range is the layout width times 0.6, truncated to an int. With width 480 the
		// range is 288, so left 100 gives a percent of about 0.347, a scale of about 0.896 and an
		// alpha of about 0.347.
		float percent = left / (float) (int) (dl.getWidth() * 0.6f);
		assertEquals(1 - percent * 0.3f, dl.getVg_main().getScaleX(), 0.01f);
		assertEquals(percent, dl.getVg_left().getAlpha(), 0.01f);
	}

	@Test
	public void menuButtonsCheckTheirTabs() throws Exception {
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.home_rp);
		// Each pair is a menu button and the bottom tab it must check; fragments is index-aligned
		// with pairs.
		int[][] pairs = { { R.id.btn_menu_sub_car_info, R.id.home_rbb }, { R.id.btn_online_car, R.id.home_rbc },
				{ R.id.btn_activtiy_game, R.id.home_rbd }, { R.id.btn_shouye, R.id.home_rba } };
		Class<?>[] fragments = { CarShowInfoFragment.class, FreeTicketFragment.class, GameFragment.class, HomeFrament.class };
		for (int i = 0; i < pairs.length; i++) {
			home.findViewById(pairs[i][0]).performClick();
			assertEquals(pairs[i][1], tabs.getCheckedRadioButtonId());
			assertEquals(fragments[i], shown().getClass());
		}
		// goFreeTicket must reach the same fragment as the online-car menu button.
		home.goFreeTicket();
		assertEquals(FreeTicketFragment.class, shown().getClass());
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		// Each button must start the activity at the same index in screens.
		int[] buttons = { R.id.btn_car_series, R.id.btn_map, R.id.btn_setting };
		Class<?>[] screens = { SeriesListActivity.class, LookPicActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menuButtonsOpenTheirWebPages() throws Exception {
		int[] buttons = { R.id.btn_invitation, R.id.btn_activtiy_feedback, R.id.btn_business, R.id.btn_activity_try_dvive, R.id.btn_online_ticket };
		// startsWith is used because the test-drive address can carry a value after "time=".
		String[] urls = { "http://expo.example/Api/Index/index//publishid/26", "http://shop.example/ExhibitionAPP/feedback.html",
				"http://shop.example/ExhibitionAPP/APPDealerList.html", "http://shop.example/ExhibitionAPP/APPTestDrive.html?time=",
				"http://expo.example/Api/Index/index//publishid/6" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(home).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertTrue(page.getStringExtra("url").startsWith(urls[i]));
		}
	}

	@Test
	public void hotlineButtonAndCallTabCallTheHotline() throws Exception {
		// The hotline menu button must start an ACTION_CALL intent with the number as a tel: URI.
		home.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());

		// The call tab's own icon must dial the same number as the menu button.
		home.findViewById(R.id.home_rbe).performClick();
		Fragment callTab = shown();
		assertTrue(callTab instanceof CallFragment);
		callTab.getView().findViewById(R.id.iv_call).performClick();
		assertEquals("tel:4000-000-000", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void bottomTabsShowOneFragmentEachStoreTheIndexAndHideTheDragStrip() throws Exception {
		// The stored tab_index equals (i + 1) % 5 under this order: home_rbb at i 0 stores 1, and
		// home_rba at i 4 stores 0.
		int[] tabs = { R.id.home_rbb, R.id.home_rbc, R.id.home_rbd, R.id.home_rbe, R.id.home_rba };
		Class<?>[] fragments = { CarShowInfoFragment.class, FreeTicketFragment.class, GameFragment.class, CallFragment.class, HomeFrament.class };
		// The drag strip is visible only before any tab is clicked; every click hides it.
		assertEquals(View.VISIBLE, home.findViewById(R.id.left_drag_view).getVisibility());
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(fragments[i], shown().getClass());
			// Counting the visible fragments proves that each tab hides all the others, not only
			// that its own fragment is shown.
			int visible = 0;
			for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
				visible += fragment != null && fragment.isVisible() ? 1 : 0;
			}
			assertEquals(1, visible);
			assertEquals((i + 1) % 5, home.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getInt("tab_index", -1));
			assertEquals(View.GONE, home.findViewById(R.id.left_drag_view).getVisibility());
		}
	}

	@Test
	public void freeTicketTabOpensTheOnlineTicketPage() throws Exception {
		home.goFreeTicket();
		// The fragment shown here is the free-ticket one, and its online button must open the same
		// page as the btn_online_ticket menu button.
		shown().getView().findViewById(R.id.btn_online).performClick();
		assertEquals("http://expo.example/Api/Index/index//publishid/6", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
	}
}
