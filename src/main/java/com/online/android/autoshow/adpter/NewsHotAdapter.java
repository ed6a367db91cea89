/*
 * Feeds a list widget from a list of News, one row per item: it inflates the row layout only when
 * no recycled view is passed in, then fills in the title, the introduction and the list picture.
 */
package com.online.android.autoshow.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.android.autoshow.entity.News;
import com.online.android.volkswagen.R;

import java.util.List;

/**
 * 
 *@Description 新闻列表：标题、简介、列表图片
 */
public class NewsHotAdapter extends BaseAdapter {

	private Context context;
	private List<News> list;

	public NewsHotAdapter(Context context, List<News> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, so ids follow the order of the list rather than the
		// news item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_news_hot_list_item, parent, false);
		}
		News news = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(news.getTITLE());
		((TextView) convertView.findViewById(R.id.tv_introduction)).setText(news.getINTRODUCTION());
		// The image loader fills the ImageView in the background and must have been set up first,
		// as Util.initImageLoader does; a reused row gets the new picture address on each bind.
		ImageLoader.getInstance().displayImage(news.getLIST_PICTURE(), (ImageView) convertView.findViewById(R.id.iv_pic));
		return convertView;
	}
}
