/*
 * Shows a paged list of reports fetched from the travel servlet, with pull-to-refresh and
 * load-more through XListView. onCreate shows a progress dialog and requests page 0. Each request
 * runs LoadData on its own thread, which hands the raw reply through mHandler to Parsedata on the
 * main thread. Parsedata appends parsed reports to the shared list, then either installs a new
 * adapter or notifies the current one, depending on the refresh flag. Tapping a row opens that
 * report in NewsInfoActivity.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.brarafen.ggfl.NewsInfoActivity;
import com.beldetec.adapter.TougaoAdapter;
import com.beldetec.entity.Msg_Report;
import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TougaozhuanquActivity extends Activity implements
		XListView.IXListViewListener {
	private XListView listview;
	private TougaoAdapter adapter;
	private ArrayList<Msg_Report> list = new ArrayList<Msg_Report>();
	/**
	 * page is the zero-based number sent as pageNo. refresh records whether the next parsed reply
	 * belongs to a refresh, which decides how Parsedata updates the adapter.
	 */
	int pstyle, page = 0;
	boolean refresh = true;
	ProgressDialog pdialog = null;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only messages whose what is 0 are parsed, and LoadData sets that code when a reply
			// arrives.
			if (msg.what == 0) {
				Parsedata((String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tougaozhuanqu);
		listview = (XListView) findViewById(R.id.tougao_listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so taps on it are ignored.
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("travel", true);
				intent.putExtra("style", 4);
				Bundle b = new Bundle();
				// position is offset by one because of the list header
				b.putSerializable("Msg_Report", (Serializable) list.get(position - 1));
				intent.putExtras(b);
				intent.setClass(TougaozhuanquActivity.this,
						NewsInfoActivity.class);
				startActivity(intent);
			}
		});
		if (ConnectionChangeReceiver.detect(this)) {
			pdialog = ProgressDialog.show(this, "", "加载中...", false, true);
			Getdata(page);
		}
	}

	private void Getdata(int pages) {
		// Each request asks for ten items. For page 2, for example, the query becomes
		// "method=ReportLists&pageNo=2&pageCount=10&UrlName=ReportList".
		String[][] params = { { "pageNo", "" + pages }, { "pageCount", "10" } };
		new Thread(new LoadData("method=ReportLists", "ReportList", params))
				.start();
	}

	@SuppressLint("NewApi")
	private void Parsedata(String data) {
		// A null, empty or "error" reply leaves both the list and the adapter untouched.
		if (data != null && !"error".equals(data) && !data.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// The reply is an object whose "Msg_Reports" member is read as a string and then
				// parsed again as the array of reports.
				data = jsonObject.getString("Msg_Reports");
				JSONArray array = new JSONArray(data);
				int lenght = array.length();
				for (int j = 0; j < lenght; j++) {
					JSONObject temp = array.getJSONObject(j);
					Msg_Report report = new Msg_Report();
					report.setTitle(temp.optString("title"));
					report.setContent(temp.optString("content"));
					report.setDate(Long.valueOf(temp.optString("date")));
					report.setDeptFrom(temp.optString("deptFrom"));
					list.add(report);
				}
				// Refresh, or a load-more before any adapter, sets a new adapter. Load-more only
				// notifies it, because new rows were appended to the same list.
				if (refresh || adapter == null) {
					adapter = new TougaoAdapter(this, list);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached from the list before the activity is torn down.
		listview.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * 停止刷新
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// Stamps the list header with the current time as the last refresh time.
		listview.setRefreshTime(Utility.GetlocationTime(System
				.currentTimeMillis()));
	}

	@Override
	public void onRefresh() {
		// The two-second delay is posted to mHandler, so the body runs on the main thread, the
		// same thread as Parsedata.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				refresh = true;
				// Clearing the list and notifying the adapter empties the view before page 0
				// arrives. onLoad runs right after Getdata starts the thread, so the spinner stops
				// before the reply comes back.
				list.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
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
				// page advances before the request is made, so the first load-more asks for page
				// 1.
				page++;
				refresh = false;
				Getdata(page);
				onLoad();
			}
		}, 2000);
	}

	public void Opentougao(View v) {
		startActivity(new Intent(this, TougaoActivity.class));
	}

	class LoadData implements Runnable {
		private String loadurl, urlName;
		String[][] param;

		public LoadData(String loadurl, String urlName, String[][] param) {
			super();
			this.loadurl = loadurl;
			this.param = param;
			this.urlName = urlName;
		}

		public void run() {
			Message msg = mHandler.obtainMessage();
			try {
				int len = param.length;
				for (int i = 0; i < len; i++) {
					loadurl = loadurl + "&" + param[i][0] + "=" + param[i][1];
				}
				loadurl = loadurl + "&UrlName=" + urlName;
				// Carried by the message to Parsedata on the main thread, so each reply is read by
				// its own message.
				msg.obj = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.what = 0;
			} catch (Exception e) {
				// On failure obj becomes "error", which Parsedata skips.
				msg.obj = "error";
				e.printStackTrace();
			} finally {
				mHandler.sendMessage(msg);
				// The loading dialog closes once the request finishes, whether it succeeded or
				// failed.
				if (pdialog != null && pdialog.isShowing())
					pdialog.cancel();
			}
		}
	}

	public void back(View v) {
		finish();
	}
}
