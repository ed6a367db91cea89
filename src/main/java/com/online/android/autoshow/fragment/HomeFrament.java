/*
 * Builds the home page carousel: a ViewPager whose adapter reports Constants.PICTURE_TOTAL_COUNT
 * pages and cycles through four drawables, a SwitchViews dot row sized to those four images, and
 * left and right buttons that each move one page. Every page change moves the dots and saves the
 * raw position in preferences, and creating the view restores that position, so the carousel
 * reopens where it was left.
 */
package com.online.android.autoshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.android.autoshow.util.Common;
import com.online.android.autoshow.util.SharedPreferenceUtils;
import com.online.android.autoshow.util.imagecache.Constants;
import com.online.android.autoshow.view.SwitchViews;
import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: HomeFrament
 * @Description: 首页：轮播图片，圆点指示当前页，左右按钮翻页
 */
public class HomeFrament extends Fragment {

	/**
	 * Page p shows imgs[p % 4]; for example page 9 shows imgs[1], so a large page count plays like
	 * an endless loop.
	 */
	private int[] imgs = { R.drawable.home_slide1, R.drawable.promote2, R.drawable.promote3, R.drawable.promote4 };
	private ViewPager viewpager;
	private SwitchViews switchviews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		switchviews = (SwitchViews) view.findViewById(R.id.switchviews);
		switchviews.initSize(imgs.length);

		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return Constants.PICTURE_TOTAL_COUNT;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new ImageView, and destroyItem removes it again, so only the
				// pages the pager keeps alive exist at one time.
				ImageView iv = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.item_img, container, false);
				iv.setImageResource(imgs[position % imgs.length]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switchviews.setCurrentItem(position % imgs.length);
				// The raw position is stored rather than the image index, so that setCurrentItem
				// below returns to the same page within the large range.
				SharedPreferenceUtils.putInt(getActivity(), Common.SP_NAME, Common.CURRENT_PAGE, position);
			}
		});
		// getInt gives 0 when nothing is stored, so the first start opens on page 0.
		int current = SharedPreferenceUtils.getInt(getActivity(), Common.SP_NAME, Common.CURRENT_PAGE);
		viewpager.setCurrentItem(current);
		switchviews.setCurrentItem(current % imgs.length);

		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On page 0 this asks for page -1, which ViewPager clamps to 0, so the left button
				// does nothing on the first page.
				viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
			}
		});
		view.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			}
		});
		return view;
	}
}
