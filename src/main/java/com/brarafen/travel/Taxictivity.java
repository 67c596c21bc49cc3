/*
 * Shows the taxi list: one fixed entry built locally, followed by entries fetched for a single
 * server column, each opened in NewsInfoActivity on tap. init adds the fixed entry and sets key.
 * Getdata starts a LoadData thread whose result reaches mHandler on the main thread, which
 * dismisses the progress dialog and calls Parsedata. Parsedata appends each fetched title and
 * content to the shared list, then binds a new NoticeAdapter or notifies the existing one
 * according to refresh.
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

public class Taxictivity extends Activity implements XListView.IXListViewListener {
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();

	/**
	 * Replaced on each refresh reply and only notified on load-more replies.
	 */
	NoticeAdapter noticeadapter;
	static Context context;

	XListView listview;
	Thread myThread;


	int pstyle;

	/**
	 * Zero-based pageNo: onRefresh resets it to 0 and each onLoadMore adds 1.
	 */
	int page = 0;

	boolean refresh = true;
	String key;

	/**
	 * Created only when a network is detected; the user can cancel it (last argument true).
	 */
	ProgressDialog pdialog = null;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				Parsedata((String) msg.obj, key);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);

		listview = (XListView) findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

		// init must run first: it sets key and puts the fixed entry at list index 0, ahead of any
		// fetched entry.
		init();
		if (ConnectionChangeReceiver.detect(Taxictivity.this)) {
			pdialog = ProgressDialog.show(Taxictivity.this, "", "加载中...",
					false, true);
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
		// fixed first entry: the taxi hotline
		Msg_WebContent test = new Msg_WebContent();
		test.setTitle("出租车叫车热线");
		test.setContent("江阴出租车叫车热线：962022");
		list.add(test);
		key = "w484rcydr2ji";
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Position 0 is ignored. Position 1 maps to list.get(0), the fixed entry, and
				// position 2 to the first fetched one.
				if (position < 1) {
					return;
				}
				Intent i = new Intent();
				i.putExtra("travel", true);
				// Every entry opens with style 3.
				i.putExtra("style", 3);
				Bundle bundle = new Bundle();
				bundle.putSerializable("webContent", (Serializable) list.get(position -1));
				i.putExtras(bundle);
				i.setClass(Taxictivity.this, NewsInfoActivity.class);
				startActivity(i);
			}
		});
	}

	private void Getdata(String coludid, int pageNo) {
		// Example: page 1 gives the pairs webColumnIds=key, pageNo=1 and pageCount=10.
		String param[][] = { { "webColumnIds", coludid },
				{ "pageNo", "" + pageNo }, { "pageCount", "10" } };
		myThread = new Thread(new LoadData("method=Lists", "", param));
		myThread.start();
	}

	private void Parsedata(String data, String key) {
		// Only the literal "error" is skipped. Other non-JSON text throws JSONException, which is
		// caught below.
		if ("error".equals(data)) {

		} else {

			try {
				JSONObject jo = new JSONObject(data);
				String string = jo.getString(key);
				JSONArray jsonArray = new JSONArray(string);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					Msg_WebContent information = new Msg_WebContent();
					// Only title and content are copied; these entries get no image or map.
					information.setTitle(jsonobject.optString("title"));

					information.setContent(jsonobject.optString("content"));

					list.add(information);
				}
				if (refresh) {
					// On refresh the new NoticeAdapter wraps the same list, fixed entry included.
					noticeadapter = new NoticeAdapter(Taxictivity.this, list);
					listview.setAdapter(noticeadapter);
				} else {
					if (null != noticeadapter) {
						noticeadapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
				refresh = true;
				// Clearing and then calling init keeps the fixed entry first after every refresh.
				// init also replaces the click listener.
				list.clear();
				init();
				if (null != noticeadapter) {
					noticeadapter.notifyDataSetChanged();
				}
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
				// No init here, so the fixed entry is not added again, and fetched pages are
				// appended after the existing entries.
				refresh = false;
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
			Message msg = mHandler.obtainMessage();
			try {
				for (int i = 0; i < param.length; i++) {
					// Each pair is appended as "&name=value", giving
					// "method=Lists&webColumnIds=<key>&pageNo=0&pageCount=10&UrlName=" for page 0.
					loadurl += "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl += "&UrlName=" + urlName;
				// Blocking network call on this worker thread; the returned text becomes msg.obj.
				msg.obj = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = 0;
			} catch (Exception e) {
				msg.obj = "error";
				e.printStackTrace();
			}
			// Sent even after a failure. what stays 0, so the dialog is dismissed, and Parsedata
			// skips the "error" body.
			mHandler.sendMessage(msg);
		}
	}

}
