/*
 * Shows a paged list of news items for one of four categories, picked by the "index" extra,
 * loading each page on a background thread and appending the parsed JSON entries to the list
 * behind the adapter. onCreate sets up the list view and, when a network is found, starts the
 * first load through init. init builds the pageNo/flag parameters and runs LoadData, which sends
 * the request through Servlet.ServerGet and posts the response to mhandler; on success, mhandler
 * calls getjsondata to parse and append. Pull-to-refresh clears the list and resets page to 0,
 * load-more increments page, and both wait two seconds on mHandler before calling init. Tapping a
 * row opens NewsInfoActivity with that item's id and the category index.
 */
package com.brarafen.ggfl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.beldetec.adapter.NewsAdapter;
import com.beldetec.entity.newsentity;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class SearchinfoActivity extends Activity implements XListView.IXListViewListener {

	TextView title;
	// Page number sent as pageNo; it starts at 0, onRefresh resets it and onLoadMore increments
	// it.
	int page;
	// With no initializer this is 0, which the handler compares against msg.what; the other codes
	// are 2 to 4, so they never collide with it.
	private static int MSG_success;
	private static int MSG_LOAD = 2;
	private static int MSG_TOOMORE = 3;
	private static int MSG_ERROR = 4;
	XListView mListView;
	NewsAdapter mAdapter;
	private String URLName;
	// Shared with mAdapter; getjsondata appends to it on the main thread, so pages pile up until
	// onRefresh clears it.
	private ArrayList<newsentity> list = new ArrayList<newsentity>();// 数据ArrayList类型 资源
	private String[][] param = new String[][] {};
	private String[] titles;
	private String[] publishdate = null;

	private String urlStr;

	// Category from the intent extra; only 1 to 4 set a title or start a request, and any other
	// value leaves the list empty.
	int index = 0;

	// Used only to delay the refresh and load-more work; responses go through mhandler instead.
	Handler mHandler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.beldetec.lib.R.layout.activity_news);
		com.beldetec.SysApplication.getInstance().addActivity(this);
		title = (TextView) this.findViewById(com.beldetec.lib.R.id.information_news_title_tx);
		mListView = (XListView) findViewById(com.beldetec.lib.R.id.news_listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new NewsAdapter(list, SearchinfoActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions are shifted by one because the list view's first row is its header; a
				// tap there gives pos -1 and is ignored.
				int pos = arg2 - 1;
				if (pos > -1) {
					mAdapter.setSelectedPosition(pos);
					mAdapter.notifyDataSetInvalidated();
					Intent intent = new Intent(SearchinfoActivity.this,
							NewsInfoActivity.class);
					intent.putExtra("id", list.get(pos).getId());
					intent.putExtra("index", index);

					startActivity(intent);
				}
			}
		});
		urlStr = "method=purchase.Lists";
		URLName = "purchase";
		index = getIntent().getIntExtra("index", 0);
		if (index == 1) {
			title.setText("文化活动");
		} else if (index == 2) {
			title.setText("停电停水通知");
		} else if (index == 3) {
			title.setText("公交线路调整");
		} else if (index == 4) {
			title.setText("教育信息");
		}

		// When offline, no request starts and no progress dialog appears.
		if (!ConnectionChangeReceiver.detect(SearchinfoActivity.this)) {
			Toast.makeText(getApplicationContext(), "网络不可用！", Toast.LENGTH_SHORT)
					.show();
		} else {
			init();
			// mhandler was built on the main thread, so its response is handled only after
			// onCreate returns, and this dialog already exists when getjsondata cancels it.
			pdialog = new ProgressDialog(this);
			pdialog.setMessage("加载中......");
			pdialog.setCancelable(true);
			pdialog.show();
		}

	}


	private void init() {
		if (index == 1) {
			// The branches differ only in flag and title. For index 4 on the first page this sends
			// pageNo=0 and flag=教育信息.
			param = new String[][] { { "pageNo", page + "" },
					{ "flag", "文化视点" } };
			title.setText("文化活动");
			LoadData task = new LoadData(urlStr, URLName, param);
			new Thread(task).start();
		} else if (index == 2) {
			param = new String[][] { { "pageNo", page + "" },
					{ "flag", "停水停电通知" } };
			title.setText("停电停水通知");
			LoadData task = new LoadData(urlStr, URLName, param);
			new Thread(task).start();
		} else if (index == 3) {
			param = new String[][] { { "pageNo", page + "" },
					{ "flag", "公交线路调整" } };
			title.setText("公交线路调整");
			LoadData task = new LoadData(urlStr, URLName, param);
			new Thread(task).start();
		} else if (index == 4) {
			param = new String[][] { { "pageNo", page + "" },
					{ "flag", "教育信息" } };
			title.setText("教育信息");
			LoadData task = new LoadData(urlStr, URLName, param);
			new Thread(task).start();
		}
	}

	private void getjsondata(String xml) {

		if (pdialog != null && pdialog.isShowing()) {
			pdialog.cancel();
		}
		// An exact "[]" reply means the page is empty, so a toast is shown and the existing
		// entries stay.
		if (!xml.equals("[]")) {
			try {
				JSONArray array = new JSONArray(xml);
				// Rebuilt for each response, so these arrays hold only the latest page while list
				// keeps every page.
				titles = new String[array.length()];
				publishdate = new String[array.length()];

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					newsentity newsentity = new newsentity();
					newsentity.setId(object.getString("id"));
					newsentity.setTitle(object.getString("title"));
					titles[i] = object.getString("title");
					newsentity.setPublishDate(object.getString("publishDate"));
					publishdate[i] = object.getString("publishDate");

					list.add(newsentity);
				}
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				mAdapter.notifyDataSetChanged();
				mhandler.sendEmptyMessage(MSG_ERROR);
				return;
			}
		} else {
			Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Called right after init starts its thread, so the indicators stop before the data arrives.
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(Utility.GetlocationTime(System
				.currentTimeMillis()));
	}

	class LoadData implements Runnable {
		String[][] param;
		private String loadurl;
		String urlName;

		/**
		 * novelname is the base query string that run extends.
		 */
		public LoadData(String novelname, String urlName, String[][] param) {
			this.loadurl = novelname;
			this.param = param;
			this.urlName = urlName;
		}

		@Override
		public void run() {
			// Obtained before the try so the finally block can send it whatever happens.
			Message msg = mhandler.obtainMessage();
			try {

				for (int i = 0; i < param.length; i++) {

					// Traced for index 2, page 0: method=purchase.Lists&pageNo=0&flag=停水停电通知, and
					// the next line appends &UrlName=purchase.
					loadurl = loadurl + "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl = loadurl + "&" + "UrlName" + "=" + urlName;
				// The response travels with the message that the handler later reads; the
				// string "error" marks a failed request.
				String response = Servlet.ServerGet(Servlet.urlStr, loadurl);
				msg.obj = response;
				// A null response throws here and is caught, so it also ends as MSG_ERROR, with
				// obj left null.
				if (!response.equals("error")) {
					msg.what = MSG_success;// 表明加载数据成功
				} else {
					msg.what = MSG_ERROR;
				}
			} catch (Exception e) {
				msg.what = MSG_ERROR;
			} finally {

				// Sent exactly once per run, carrying either the success or the error code.
				mhandler.sendMessage(msg);
			}

		}
	}

	ProgressDialog pdialog = null;
	// Runs on the main thread, so getjsondata can update the adapter and dismiss the dialog
	// directly.
	private Handler mhandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_TOOMORE) {
				Toast.makeText(getApplicationContext(), "没有更多数据",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == MSG_ERROR) {
				Toast.makeText(getApplicationContext(), "获取数据出错",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == MSG_success) {
				getjsondata((String) msg.obj);
			}
		}
	};

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list is emptied before page is reset so that page 0 is loaded into an empty
				// list.
				list.clear();
				mAdapter.notifyDataSetChanged();
				page = 0;
				init();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Incremented before init so the request asks for the next page.
				page = page + 1;
				init();

				onLoad();
			}
		}, 2000);
	}

	// Closes the screen only when the clicked view is button1.
	public void back(View view) {
		if (view.getId() == com.beldetec.lib.R.id.button1) {

			finish();
		}
	}
}
