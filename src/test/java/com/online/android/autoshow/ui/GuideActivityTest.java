/*
 * Checks, under Robolectric, that the guide screen's image fills the real screen height and that
 * HomeActivity starts at the three-second mark and not before. It then checks that the guide
 * finishes and that the started HomeActivity shows HomeFrament in its content view.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.online.android.autoshow.AppHost;
import com.online.android.autoshow.fragment.HomeFrament;
import com.online.android.autoshow.util.ContextUtil;
import com.online.android.volkswagen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void opensHomeAfterThreeSecondsWithTheHomeTab() throws Exception {
		AppHost.phone();
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		// The image height must equal ContextUtil.getRealHeight, not the layout's own measured
		// height.
		assertEquals(ContextUtil.getRealHeight(guide), guide.findViewById(R.id.iv_guide).getLayoutParams().height);
		// Main-looper time reaches 2900 ms here, just short of the delay, so no activity may have
		// started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(guide).peekNextStartedActivity());

		// The extra 100 ms brings the clock to 3000 ms, when the start must have happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// HomeActivity is built from the captured intent, so any extras the guide set reach it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.contentView);
		assertTrue(shown instanceof HomeFrament);
		assertTrue(shown.isVisible());
	}
}
