/*
 * Tests open NewsHotActivity from HomeActivity's side menu by forwarding the intent the menu
 * started, so each list's type comes from that intent. The tests then wait with AppHost.idleUntil
 * until the adapter holds the rows the test service returns, and check the titles, a row's content
 * and the detail page a tap opens.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.online.android.autoshow.AppHost;
import com.online.android.autoshow.entity.News;
import com.online.android.volkswagen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 新闻热点 and 展台速递 list the news of their own type; a tap opens the row's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHotActivityTest {

	/** Opens the list from the side menu of HomeActivity, as the app does. */
	private NewsHotActivity open(int menuButton) throws Exception {
		AppHost.phone();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Consuming the survey intent means the next started intent is the one from the menu
		// button.
		shadowOf(home).getNextStartedActivity(); // the survey of the first start
		home.findViewById(menuButton).performClick();
		// The captured intent carries whatever extras the menu button set, which is how one
		// activity serves both lists.
		return Robolectric.buildActivity(NewsHotActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void hotNewsListsItsRowsAndOpensTheTappedOne() throws Exception {
		NewsHotActivity news = open(R.id.btn_news_hot);
		ListView list = (ListView) news.findViewById(R.id.listView);
		// The hot-news list must hold exactly two rows.
		AppHost.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("新闻热点", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
		// The white background view stays hidden in this list.
		assertEquals(View.GONE, news.findViewById(R.id.view_white_bg).getVisibility());

		// getView is called with no recycled view, so row 1 is bound from scratch.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新闻热点二", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("新闻热点二的简介", ((TextView) row.findViewById(R.id.tv_introduction)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.iv_pic);
		// The row's picture loads after the row is bound, so the test waits for a drawable.
		AppHost.idleUntil(() -> picture.getDrawable() != null);

		// Tapping row 1 must open the detail page for that row's news id, 102.
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://portal.example/ExhibitionAPP/APPNewsDetial.html?Newsid=102", detail.getStringExtra("url"));
	}

	@Test
	public void showExpressListsOnlyType1() throws Exception {
		NewsHotActivity news = open(R.id.btn_show_express);
		ListView list = (ListView) news.findViewById(R.id.listView);
		// The express list must hold one row only, and its ID must be 201.
		AppHost.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("展台速递", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("201", ((News) list.getAdapter().getItem(0)).getID());
	}
}
