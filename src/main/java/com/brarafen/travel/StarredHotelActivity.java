/*
 * Lists hotel entries drawn from four server columns in one request, fetched on a LoadData thread
 * and opened in NewsInfoActivity on tap. Getdata sends the comma-joined ids in key. The Handler
 * field passes the response to ResolveData, which runs Parsedata once per id in Key, so each
 * column's array is appended to the shared list in Key order. onRefresh and onLoadMore set the
 * refresh flag before fetching page 0 or the next page, and that flag decides whether Parsedata
 * binds a new LazyAdapter or notifies the bound one.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brarafen.ggfl.NewsInfoActivity;
import com.beldetec.adapter.LazyAdapter;
import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarredHotelActivity extends Activity implements
		XListView.IXListViewListener {
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();

	LazyAdapter adapter;
	static Context context;

	XListView listview;

	Thread myThread;

	/**
	 * Comma-joined form of the four ids in Key, sent as webColumnIds. init sets it.
	 */
	String key;

	int page = 0;
	int pstyle;
	/**
	 * While true, each of the four Parsedata calls for one response builds and binds a new
	 * LazyAdapter over the same list, and the last one stays bound.
	 */
	boolean refresh = true;

	/**
	 * The same ids as key, one per element. Each names a property of the response that Parsedata
	 * reads.
	 */
	String Key[] = { "18fciadqtdeee", "1c8zl8m74md2e", "j8x5sqfqsaql",
			"o3cm3volb8wb" };
	Handler mHandler;// 下拉刷新的handler
	boolean paused = false;

	@SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// One response is parsed four times, once per id.
				ResolveData((String) msg.obj, Key);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);

		listview = (XListView) findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mHandler = new Handler();

		init();
		if (ConnectionChangeReceiver.detect(StarredHotelActivity.this)) {
			// No progress dialog here; the list stays empty until the first reply is parsed.
			Getdata(page);
		} else {
			Toast.makeText(getApplicationContext(), "没有网络！",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void init() {
		// Must be set before Getdata, which reads this field rather than taking a parameter.
		key = "18fciadqtdeee,1c8zl8m74md2e,j8x5sqfqsaql,o3cm3volb8wb";
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Positions are shifted by one: position 1 opens list.get(0), and position 0 does
				// nothing.
				int id = position - 1;
				if (id > -1) {
					Intent i = new Intent();
					i.putExtra("travel", true);
					i.putExtra("style", 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("webContent", (Serializable) list.get(id));
					i.putExtras(bundle);
					i.setClass(StarredHotelActivity.this,
							NewsInfoActivity.class);
					startActivity(i);
				}

			}
		});
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	private void Getdata(int pageNo) {
		String param[][] = {
				{ "webColumnIds", key },
				{ "pageNo", "" + pageNo }, { "pageCount", "15" } };
		myThread = new Thread(new LoadData("method=Lists", "", param));
		myThread.start();
	}

	@SuppressLint("NewApi")
	private void Parsedata(String data, String key) {
		if ("error".equals(data) || data.isEmpty()) {

		} else {

			try {
				JSONObject jo = new JSONObject(data);
				// A missing id property throws JSONException, caught below. That column then adds
				// nothing, while the other ids still parse in their own calls.
				String string = jo.getString(key);
				JSONArray jsonArray = new JSONArray(string);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					Msg_WebContent information = new Msg_WebContent();
					information.setTitle(jsonobject.optString("title"));
					information.setContent(jsonobject.optString("content"));
					information.setMap(Utility.parseStr(jsonobject.optString(
							"indexs")));
					information.setHeadImg(Servlet.travelurl
							+ jsonobject.optString("headImg"));

					list.add(information);
				}
				if (refresh) {
					adapter = new LazyAdapter(StarredHotelActivity.this,
							list, 0);
					listview.setAdapter(adapter);
				} else {
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void ResolveData(String data, String[] key) {
		// Only the literal "error" is skipped here; empty text is left to Parsedata's own check.
		if ("error".equals(data)) {

		} else {
			// Key order sets the entry order: all entries of the first id, then those of the
			// second, and so on.
			for (int i = 0; i < key.length; i++) {
				Parsedata(data, key[i]);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Detaches the adapter before the activity is torn down.
		listview.setAdapter(null);
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Runs right after the request starts, so the indicators stop before the reply arrives.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Utility.GetlocationTime(System
				.currentTimeMillis()));
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				// refresh is true only when no adapter is bound yet, so one is created. Otherwise the
				// bound adapter is notified after the list is cleared and refilled.
				refresh = listview.getAdapter() == null;
				// Clearing before notifying shows an empty list until the reply refills it.
				list.clear();
				if (!refresh && null != adapter) {
					adapter.notifyDataSetChanged();
				}
				Getdata(page);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				// refresh false makes every id's entries append and the existing adapter get
				// notified.
				refresh = false;
				// init runs again, setting key to the same ids and replacing the click listener.
				init();
				Getdata(page);
				onLoad();
			}
		}, 2000);
	}

	class LoadData implements Runnable {
		private String loadurl;
		String[][] param;
		String urlName;

		public LoadData(String url, String urlName, String[][] param) {
			this.loadurl = url;
			this.param = param;
			this.urlName = urlName;
		}

		@Override
		public void run() {
			// Handler resolves to the field, not the class, because a variable in scope wins over
			// a type name.
			Message msg = Handler.obtainMessage();
			try {
				for (int i = 0; i < param.length; i++) {
					// Example: page 0 builds "method=Lists&webColumnIds=<the four
					// ids>&pageNo=0&pageCount=15&UrlName=".
					loadurl += "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl += "&UrlName=" + urlName;
				msg.obj = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = 0;
				// Sent only when the fetch completes, so ResolveData never runs on a failed fetch.
				Handler.sendMessage(msg);
			} catch (Exception e) {
				// Failures, including those while building the query, only print the trace.
				e.printStackTrace();
			}
		}
	}

}
