/*
 * Shows one paged list of picture-and-text entries, picked by the integer extra "pcontent",
 * fetched from the travel server and opened in NewsInfoActivity on tap. onCreate runs init to turn
 * the extra into a column key, then Getdata starts a LoadData thread. That thread builds the query
 * and posts the raw response to the Handler field, which closes the progress dialog and calls
 * Parsedata on the main thread. Parsedata appends entries to the shared list, then either binds a
 * new LazyAdapter or notifies the bound one, depending on refresh.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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

public class PicContextActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Backing data for the adapter. Parsedata fills it on the main thread and onRefresh empties
	 * it, and item clicks index straight into it.
	 */
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();

	LazyAdapter adapter;
	static Context context;

	XListView listview;
	Thread myThread;


	/**
	 * Raw "pcontent" extra. init maps it to key, to index (passed to LazyAdapter) and to style
	 * (passed to NewsInfoActivity).
	 */
	int pstyle;
	int index = 0;
	/**
	 * Zero-based page sent as pageNo. onRefresh resets it to 0 and each onLoadMore adds 1.
	 */
	int page = 0;
	int style;
	/**
	 * True makes Parsedata bind a fresh adapter; false makes it only notify the bound one, so
	 * later pages are appended.
	 */
	boolean refresh = true;
	String key;

	Handler mHandler;// 下拉刷新的handler
	/**
	 * True between onPause and onResume. While it is set, Getdata creates the thread but does not
	 * start it, and nothing in this class sends that request later.
	 */
	boolean paused = false;

	/**
	 * Shown in onCreate only when a network is detected, and the user can cancel it. The first
	 * handled message dismisses it.
	 */
	ProgressDialog pdialog = null;

	@SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				// Parsedata ignores a null, empty or "error" body, so a failed fetch only closes
				// the dialog.
				Parsedata((String) msg.obj, key);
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
		// Main-thread handler used only to delay refresh and load-more work by 2000 ms. It is
		// separate from the field named Handler, which receives fetch results.
		mHandler = new Handler();

		// init must run before Getdata because it sets key from the intent extra.
		init();
		if (ConnectionChangeReceiver.detect(PicContextActivity.this)) {
			pdialog = ProgressDialog.show(PicContextActivity.this, "",
					"加载中...", false, true);
			Getdata(key, page);
		} else {
			Toast.makeText(getApplicationContext(), "没有网络！",
					Toast.LENGTH_SHORT).show();
		}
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

	private void init() {
		Intent intent = getIntent();
		// A missing extra gives 0. That falls to the default case and leaves key, index and style
		// at their current values.
		pstyle = intent.getIntExtra("pcontent", 0);

		switch (pstyle) {
		case 1:
			index = 1;
			key = "1g2krlwz3xwhm";
			style = 3;
			break;
		case 2:
			index = 2;
			key = "1poi3mazwpdfm";
			style = 2;
			break;
		case 3:
			// Case 3 does not set index, so index keeps its existing value (0 on the first run).
			key = "1qc7jj9dlhhje";
			style = 2;
			break;
		case 4:
			index = 3;
			key = "1qnv6pczbabyf";
			style = 2;
			break;
		case 5:
			index = 4;
			key = "150owkrfgi5tt";
			style = 2;
			break;
		case 6:
			index = 4;
			key = "n38hwvvgz79";
			style = 2;
			break;
		default:
			break;
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Positions are shifted by one: position 3 opens list.get(2), and position 0 is
				// ignored.
				int id = position - 1;
				if (id > -1) {
					Intent i = new Intent();
					i.putExtra("travel", true);
					i.putExtra("style", style);
					Bundle bundle = new Bundle();
					bundle.putSerializable("webContent", (Serializable) list.get(id));

					i.putExtras(bundle);
					i.setClass(PicContextActivity.this,
							NewsInfoActivity.class);
					startActivity(i);
				}

			}
		});
	}

	private void Getdata(String coludid, int pageNo) {
		// Example: key K and page 2 give the pairs webColumnIds=K, pageNo=2 and pageCount=10.
		String param[][] = { { "webColumnIds", coludid },
				{ "pageNo", "" + pageNo }, { "pageCount", "10" } };
		// Each request gets a new LoadData because run appends to that object's loadurl.
		myThread = new Thread(new LoadData("method=Lists", "", param));
		if (!paused) {
			myThread.start();
		}
	}

	@SuppressLint("NewApi")
	private void Parsedata(String data, String key) {
		if (data == null || "error".equals(data) || data.isEmpty()) {

		} else {

			try {
				JSONObject jo = new JSONObject(data);
				// Entries sit under the property named by key, and its text is parsed as a JSON
				// array. A missing property throws JSONException.
				String string = jo.getString(key);
				JSONArray jsonArray = new JSONArray(string);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					Msg_WebContent information = new Msg_WebContent();
					information.setTitle(jsonobject.optString("title"));
					information.setContent(jsonobject.optString("content"));
					information.setMap(Utility.parseStr(jsonobject
							.optString("indexs")));
					// The stored headImg value is prefixed with Servlet.travelurl to form the
					// image address.
					information.setHeadImg(Servlet.travelurl
							+ jsonobject.optString("headImg"));
					list.add(information);
				}
				if (refresh) {
					adapter = new LazyAdapter(PicContextActivity.this,
							list, index);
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

	@Override
	public void onDestroy() {
		listview.setAdapter(null);
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Called right after a fetch starts, so the pull indicators stop before the new data
		// arrives. The refresh time records when the request was sent.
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
				// Runs 2000 ms after the pull. Clearing the list and notifying empties the screen,
				// and the reply then rebuilds the adapter because refresh is true.
				page = 0;
				refresh = true;
				list.clear();
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
				// init runs again to re-read the extra and reattach the click listener before key
				// is used.
				init();
				Getdata(key, page);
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
				// refresh false makes the reply append to list and only notify the adapter.
				refresh = false;
				init();
				Getdata(key, page);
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
			// obtainMessage leaves what at 0, so the message matches case 0 even when the fetch
			// throws.
			Message msg = Handler.obtainMessage();
			try {
				for (int i = 0; i < param.length; i++) {
					// Because urlName is empty, the query ends in "&UrlName=", e.g.
					// "method=Lists&webColumnIds=K&pageNo=0&pageCount=10&UrlName=".
					loadurl += "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl += "&UrlName=" + urlName;
				// Blocking network call on this worker thread; the returned text becomes msg.obj.
				msg.obj = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = 0;
			} catch (Exception e) {
				// Any exception, including one while building the query, is reported as the
				// "error" body.
				msg.obj = "error";
				e.printStackTrace();
			} finally {
				// Called from finally, so each run sends one message and the dialog is closed even
				// on failure.
				Handler.sendMessage(msg);
			}
		}
	}

}
