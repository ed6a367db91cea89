/*
 * Shows seven fixed series pictures, each sized to the screen width at a fixed aspect ratio, and
 * opens a web page for the tapped series. onCreate fills two lists in matching order, so picture i
 * opens address i. It then sets each picture's size and click listener in one loop.
 */
package com.online.android.autoshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.android.autoshow.util.ContextUtil;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SeriesListActivity
 * @Description: 车系列表
 */
public class SeriesListActivity extends BaseActivity{
	
	/**
	 * Pictures in display order; index i pairs with the same index in urls.
	 */
	private List<ImageView> iv_series = new ArrayList<ImageView>();
	
	/**
	 * Page addresses, kept in the same order as iv_series, one per picture.
	 */
	private List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_series_list);
		super.onCreate(savedInstanceState);
		initBack();
		
		// Example: a width of 1080 px gives 1080 / 1072 * 338 = 340.5, truncated to 340 px.
		int width = ContextUtil.getRealWidth(this);
		// keep the 1072:338 aspect ratio of the series pictures
		int picHeight = (int) (width * 1.0 / 1072 * 338);
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_0));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=15");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_1));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=16");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_2));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=8");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_4));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=7");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_5));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=20");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_6));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=13");
		
		iv_series.add((ImageView) findViewById(R.id.iv_series_7));
		
		urls.add("http://portal.example/ExhibitionAPP/APPModelConfig.html?SeriesId=10");
		
		for (int i = 0; i < iv_series.size(); i++) {
			// position is a final copy of i so the click listener can use it.
			final int position = i;
			// The cast requires each picture's parent to be a LinearLayout. The values are changed
			// in place, and the first layout pass, which has not run yet in onCreate, reads them.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_series.get(i).getLayoutParams();
			params.width = width;
			params.height = picHeight;
			iv_series.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Looks up the address at tap time with the captured index.
					intent.putExtra("url", urls.get(position));
					ContextUtil.goActivity(intent, SeriesListActivity.this, WebViewActivity.class);
				}
			});
		}
	}

}
