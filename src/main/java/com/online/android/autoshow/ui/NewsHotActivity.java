/*
 * Loads news items of a type passed in the intent from the "GetNews" web service and lists them,
 * opening a detail web page for the tapped item. onCreate builds the request, starts the
 * asynchronous call and shows a loading dialog. callBackFunction closes the dialog, parses the
 * "Body" array into listNews, and notifies the adapter. The adapter holds that same list, and item
 * taps read it by position.
 */
package com.online.android.autoshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.online.android.autoshow.adpter.NewsHotAdapter;
import com.online.android.autoshow.entity.News;
import com.online.android.autoshow.util.ContextUtil;
import com.online.android.autoshow.util.StringUtil;
import com.online.android.autoshow.util.http.AsyncWebService;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: NewsHotActivity
 * @Description: 资讯热点
 */
public class NewsHotActivity extends BaseActivity implements AsyncWebService.WebServiceCallBack{
	
	private ListView listView;
	public static final String REQUESTCODE = "1";
	/**
	 * Same list instance the adapter was given, so items appended in the callback appear after
	 * notifyDataSetChanged.
	 */
	private List<News> listNews = new ArrayList<News>();
	private NewsHotAdapter adapter;
	private TextView tv_title;
	private View view_white_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_hot);
		super.onCreate(savedInstanceState);
		initBack();
		
		view_white_bg = findViewById(R.id.view_white_bg);
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new NewsHotAdapter(this, listNews);
		listView.setAdapter(adapter);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The "type" extra is appended to the type code, so "3" gives APPNewsType_003; a missing
		// extra is concatenated as the text null.
		String p = "{'Key':'YOUR_API_KEY','RequestType':{'Type':'2','MaxID':'','MaxTime':''},'RequestObjectList':[{'TYPE':'APPNewsType_00" + getIntent().getStringExtra("type") + "'}]}";
		params.add(new BasicNameValuePair("inputParam", p));
		AsyncWebService webService = new AsyncWebService(NewsHotActivity.this, "GetNews", params);
		// The request code comes back in callBackFunction, which ignores results with any other
		// code.
		webService.execute(REQUESTCODE);
		showDialog("正在加载...");
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The detail page address carries the tapped item's ID as its Newsid value.
				intent.putExtra("url", "http://portal.example/ExhibitionAPP/APPNewsDetial.html?Newsid=" + listNews.get(position).getID());
				ContextUtil.goActivity(intent, NewsHotActivity.this, WebViewActivity.class);
			}
		});
	}

	@Override
	public void callBackFunction(String result, String requestCode) {
		// The dialog is closed for every callback, before the code and result are checked.
		cancelDialog();
		// An empty result leaves the list and the white background as they are.
		if (REQUESTCODE.equals(requestCode) && StringUtil.isNotEmpty(result)) {
			System.out.println(result);
			// Any missing field aborts the loop. Items added before it stay in listNews and are
			// shown.
			try {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("Body");
				for (int i = 0 ;i < array.length() ; i++) {
					JSONObject obj = array.getJSONObject(i);
					News news = new News();
					news.setID(obj.getString("ID"));
					news.setINTRODUCTION(obj.getString("INTRODUCTION"));
					news.setTITLE(obj.getString("TITLE"));
					news.setLIST_PICTURE(obj.getString("LIST_PICTURE"));
					listNews.add(news);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(listNews.size()>0)
			{
				// The white overlay is hidden only once at least one item was parsed; otherwise it
				// keeps covering the empty list.
				view_white_bg.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
