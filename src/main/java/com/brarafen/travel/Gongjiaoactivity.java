/*
 * Shows a paged list of entries for a single fixed column key and opens NewsInfoActivity with
 * style 3 on a tap. Getdata starts LoadData on a worker thread, which fetches a page and posts the
 * body to mHandler. On the main thread the handler dismisses the loading dialog, and Parsedata
 * appends entries to list. It builds a NoticeAdapter on a first or refreshed load and only
 * notifies it when a further page is added.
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
import com.beldetec.adapter.NoticeAdapter;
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

@SuppressLint("HandlerLeak")
public class Gongjiaoactivity extends Activity implements XListView.IXListViewListener {
	XListView listview;
	String key;
	/**
	 * Shared by the adapter and the click listener; pages accumulate here until onRefresh clears
	 * it.
	 */
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	Thread myThread;
	/**
	 * Zero-based pageNo, reset to 0 by onRefresh and raised by one in each onLoadMore.
	 */
	int page = 0;
	boolean refresh = true;
	static Context context;
	int pstyle;
	NoticeAdapter noticeadapter;
	ProgressDialog pdialog = null;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// obtainMessage starts with what 0, so a failed fetch also arrives here with obj still
			// null. The dialog closes, and Parsedata's null check skips the content.
			if (msg.what == 0) {
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				Parsedata((String) msg.obj, key);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);
		listview = (XListView) findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		init();
		// Offline, neither the dialog nor a fetch starts; only a later pull gesture fetches.
		if (ConnectionChangeReceiver.detect(this)) {
			pdialog = ProgressDialog.show(this, "", "加载中...", false, true);
			Getdata(key, page);
		} else {
			Toast.makeText(this, "没有网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		// Rerun before each refetch; it reassigns the same key and replaces the click listener.
		key = "x14rckqqnw8w";
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Positions run one ahead of list: position 3 opens list.get(2), and position 0
				// has no entry.
				if (pos < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("travel", true);
				intent.putExtra("style", 3);
				Bundle bundle = new Bundle();
				bundle.putSerializable("webContent", (Serializable) list.get(pos - 1));
				intent.putExtras(bundle);
				intent.setClass(Gongjiaoactivity.this, NewsInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	class LoadData implements Runnable {
		private String loadurl;
		String[][] param;
		String urlName;

		public LoadData(String s, String urlName, String[][] info) {
			loadurl = s;
			param = info;
			this.urlName = urlName;
		}

		public void run() {
			Message msg = mHandler.obtainMessage();
			try {
				// For page 1 the query becomes "method=Lists&webColumnIds=" plus key, then
				// "&pageNo=1&pageCount=10", then "&UrlName=" with an empty value.
				for (int i = 0; i < param.length; i++) {
					loadurl += "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl += "&UrlName=" + urlName;
				// The handler reads the result carried by the message.
				msg.obj = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = 0;
			} catch (Exception e) {
				// No error marker is set here, so obj stays null when the message is sent.
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}

	private void Getdata(String key, int page) {
		String[][] str = { { "webColumnIds", key }, { "pageNo", page + "" },
				{ "pageCount", "10" } };
		String method = "method=Lists";
		String url = "";
		myThread = new Thread(new LoadData(method, url, str));
		myThread.start();
	}

	private void Parsedata(String content, String key) {
		if (content != null && !"error".equals(content)) {
			try {
				JSONObject jo = new JSONObject(content);
				// The value under key is read as text and reparsed as an array. A missing key
				// throws JSONException before anything is appended.
				String datastr = jo.getString(key);
				JSONArray data = new JSONArray(datastr);
				for (int i = 0; i < data.length(); i++) {
					JSONObject job = data.getJSONObject(i);
					Msg_WebContent message = new Msg_WebContent();
					// optString gives an empty string for an absent field.
					message.setTitle(job.optString("title"));
					message.setContent(job.optString("content"));
					list.add(message);
				}
				// A fresh adapter is bound over the same list after the first load or a refresh.
				// Appended pages only trigger a notify.
				if (refresh) {
					noticeadapter = new NoticeAdapter(this, list);
					listview.setAdapter(noticeadapter);
				} else {
					if (noticeadapter != null)
						noticeadapter.notifyDataSetChanged();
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
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Utility.GetlocationTime(System
				.currentTimeMillis()));
	}

	@Override
	public void onRefresh() {
		// Runs on the main thread 2000 ms later. Clearing list and notifying empties the view
		// before the new first page is requested.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				refresh = true;
				list.clear();
				if (noticeadapter != null)
					noticeadapter.notifyDataSetChanged();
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
				// Requests the following page; its entries are appended after the current ones.
				page++;
				refresh = false;
				init();
				Getdata(key, page);
				onLoad();
			}
		}, 2000);
	}
}
