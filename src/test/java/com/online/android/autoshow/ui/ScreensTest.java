/*
 * Tests cover the screens that the menu and tabs open: the pan-and-zoom hall maps, the scaled
 * series pictures, the stored push switch, the home slider with its dots, the car-show entries and
 * the web page. The helpers build multi-pointer MotionEvents, dispatch them, and read the image
 * matrix so that pan and zoom can be checked as numbers.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.android.autoshow.AppHost;
import com.online.android.autoshow.util.ContextUtil;
import com.online.android.volkswagen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens that the menu and the tabs open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The xy values are x,y pairs, one per pointer, with ids 0, 1 …; (50, 200, 250, 200) gives two
	 * pointers at y 200. The down time equals the event time, and pressure and size are set to 1.
	 */
	private static MotionEvent event(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The nine values are indexed by constants such as Matrix.MTRANS_X and Matrix.MSCALE_X.
	 */
	private static float[] matrix(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	/**
	 * Idling the main looper after dispatch lets posted work, such as starting the big map, run
	 * before the caller asserts.
	 */
	private static void touch(View view, MotionEvent... events) {
		for (MotionEvent e : events) {
			view.dispatchTouchEvent(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One finger moves by (50, 20), then two fingers 100 px apart spread to 200 px. */
	private static void panAndZoom(ImageView map) {
		float[] before = matrix(map);
		touch(map, event(MotionEvent.ACTION_DOWN, 100, 100), event(MotionEvent.ACTION_MOVE, 150, 120), event(MotionEvent.ACTION_UP, 150, 120));
		float[] panned = matrix(map);
		// A one-finger move of (50, 20) must shift the translation by exactly that amount, within
		// half a pixel.
		assertEquals(before[Matrix.MTRANS_X] + 50, panned[Matrix.MTRANS_X], 0.5f);
		assertEquals(before[Matrix.MTRANS_Y] + 20, panned[Matrix.MTRANS_Y], 0.5f);

		// The second pointer goes down at index 1 through the pointer-index shift, 100 px from the
		// first. The move spreads the pointers to 200 px apart, and that 2× distance must double
		// the scale. No up is sent.
		touch(map, event(MotionEvent.ACTION_DOWN, 100, 200),
				event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200),
				event(MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
		assertEquals(panned[Matrix.MSCALE_X] * 2, matrix(map)[Matrix.MSCALE_X], 0.01f);
	}

	@Test
	public void hallMapPansZoomsAndOpensTheBigMapOnAPlainTapOnly() {
		LookPicActivity hall = Robolectric.setupActivity(LookPicActivity.class);
		ImageView map = (ImageView) hall.findViewById(R.id.look_pic_content);
		panAndZoom(map);
		// Lifting both fingers after a pan or zoom must not count as a tap.
		touch(map, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200), event(MotionEvent.ACTION_UP, 50, 200));
		assertNull(shadowOf(hall).getNextStartedActivity());

		// A down and up at the same point, with no move, opens the big map.
		touch(map, event(MotionEvent.ACTION_DOWN, 100, 100), event(MotionEvent.ACTION_UP, 100, 100));
		assertEquals(LookPic2Activity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

		// The big map is built directly and must pan and zoom the same way.
		LookPic2Activity big = Robolectric.setupActivity(LookPic2Activity.class);
		panAndZoom((ImageView) big.findViewById(R.id.look_pic_content));
	}

	@Test
	public void seriesPicturesFitTheScreenWidthAndOpenTheirSeries() {
		SeriesListActivity series = Robolectric.setupActivity(SeriesListActivity.class);
		int width = ContextUtil.getRealWidth(series);
		int[] ids = { R.id.iv_series_0, R.id.iv_series_1, R.id.iv_series_2, R.id.iv_series_4, R.id.iv_series_5, R.id.iv_series_6, R.id.iv_series_7 };
		for (int id : ids) {
			ViewGroup.LayoutParams params = series.findViewById(id).getLayoutParams();
			assertEquals(width, params.width);
			// The height keeps the ratio 338 to 1072: a width of 1072 gives 338, and a width of
			// 480 gives 151.34, which truncates to 151.
			assertEquals((int) (width * 1.0 / 1072 * 338), params.height);
		}
		// iv_series_4 must open the model-config page for SeriesId 7.
		series.findViewById(R.id.iv_series_4).performClick();
		Intent page = shadowOf(series).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=7", page.getStringExtra("url"));
	}

	@Test
	public void pushSwitchIsStoredAndTheRowsOpenBluetoothAndFeedback() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		CheckBox push = (CheckBox) setting.findViewById(R.id.cb_setting_receiver_push);
		TextView label = (TextView) setting.findViewById(R.id.tv_push_desc);
		// The push switch starts on; one click turns it off and changes the label.
		assertTrue(push.isChecked());
		assertEquals("已开启", label.getText().toString());
		push.performClick();
		assertEquals("已关闭", label.getText().toString());

		// A new instance must read the stored off state for both the checkbox and the label.
		SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_setting_receiver_push)).isChecked());
		assertEquals("已关闭", ((TextView) again.findViewById(R.id.tv_push_desc)).getText().toString());

		again.findViewById(R.id.layout_bluetooth).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
		again.findViewById(R.id.layout_feedback).performClick();
		assertEquals("http://portal.example/ExhibitionAPP/feedback.html", shadowOf(again).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void homeSlidesPageByButtonsAndSwipeWithTheDotsFollowing() throws Exception {
		AppHost.phone();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.switchviews);
		// The adapter reports 10000 pages, while there are four dots.
		assertEquals(10000, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());

		home.findViewById(R.id.right_btn).performClick();
		AppHost.frames(home);
		// Each step moves one page: the right button goes to 1, the half-width swipe to 2, and the
		// left button back to 1.
		assertEquals(1, pager.getCurrentItem());
		pager.beginFakeDrag();
		// A negative drag of half the width is enough for the pager to settle on the next page.
		pager.fakeDragBy(-pager.getWidth() / 2f);
		pager.endFakeDrag();
		AppHost.frames(home);
		assertEquals(2, pager.getCurrentItem());
		home.findViewById(R.id.left_btn).performClick();
		AppHost.frames(home);
		assertEquals(1, pager.getCurrentItem());
		// Only the dot for page 1 may use dot_focused; all the others use dot_normal.
		for (int i = 0; i < 4; i++) {
			int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == 1 ? R.drawable.dot_focused : R.drawable.dot_normal, dot);
		}
	}

	@Test
	public void carShowInfoShowsItsEntries() throws Exception {
		Activity models = Robolectric.setupActivity(CarModelListActivity.class);
		String[] entries = { "展会信息", "票务信息", "交通信息", "酒店信息" };
		int[] ids = { R.id.tv_show, R.id.tv_piaowu, R.id.tv_traffic, R.id.tv_hote };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(entries[i], ((TextView) models.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void webPageLoadsItsAddressAndGoesBack() {
		// The url extra must be loaded into the WebView unchanged, and the back icon must finish
		// the activity.
		Intent intent = new Intent().putExtra("url", "http://shop.example/ExhibitionAPP/feedback.html");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://shop.example/ExhibitionAPP/feedback.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.iv_back).performClick();
		assertTrue(page.isFinishing());
	}
}
