/*
 * Lists travel entries in a pull-to-refresh XListView, requested ten per page. The "style" intent
 * extra selects the column key and the adapter variant in init. Getdata starts a LoadData thread,
 * whose response body travels in msg.obj to mHandler; Parsedata then appends entries to list. It
 * either installs a fresh LazyAdapter (refresh) or notifies the current one (load more). Tapping a
 * row opens NewsInfoActivity with the matching entry serialized into the intent.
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

public class MarketsActivity extends Activity implements XListView.IXListViewListener{
	/**
	 * Backs the adapter directly: refresh clears it, load more appends to it.
	 */
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	String key;
	XListView listview;
	LazyAdapter adapter;
	static Context context;
	int page = 0;
	/**
	 * True makes the next parsed page install a new adapter; false makes it notify the existing
	 * one.
	 */
	boolean refresh = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);
		listview = (XListView) findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		init();
		if (ConnectionChangeReceiver.detect(this)) {
			pdialog = ProgressDialog.show(this, "", "加载中...", false, true);
			Getdata(key,page);
		} else {
			Toast.makeText(this, "没有网络！", Toast.LENGTH_SHORT).show();
		}
	}
	private void init() {
		// Style 1 picks the first key and style 2 the second; any other value leaves key
		// unchanged.
		style = getIntent().getIntExtra("style", 1);
		if(style == 1){
			key = "9dc6expff1n6";
		}else if(style == 2){
			key = "1pqs63tn3ido5";
		}
		// init runs again on every refresh and load more, so this listener is replaced each time.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position 0 is the list header, so row n maps to list index n-1; position 3 opens
				// list.get(2).
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("travel", true);
				intent.putExtra("style", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("webContent", (Serializable) list.get(position-1));
				intent.putExtras(bundle);
				intent.setClass(MarketsActivity.this, NewsInfoActivity.class);
				startActivity(intent);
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
	Thread myThread;
	boolean paused = false;
	ProgressDialog pdialog =null;
	private void Getdata(String webColumnIds, int pageNo) {
		String[][] params = new String[][] { { "webColumnIds", webColumnIds },
				{ "pageNo", "" + pageNo }, { "pageCount", "10" } };
		myThread = new Thread(new LoadData("method=Lists", "", params));
		myThread.start();
	}
	int pstyle;
	int style=1;
	@SuppressLint("NewApi")
	private void Parsedata(String data, String webColumnIds) {
		// "error" comes from a failed LoadData; null or empty bodies are also dropped without
		// touching the list or adapter.
		if (!"error".equals(data)) {
			if(data == null || data.isEmpty()){
				return;
			}
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(data);
				String newsStr = jsonObject.getString(webColumnIds);
				JSONArray jsonArray = new JSONArray(newsStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					Msg_WebContent webContent = new Msg_WebContent();
					webContent.setTitle(item.optString("title"));
					webContent.setContent(item.optString("content"));
					webContent.setMap(Utility.parseStr(item.optString("indexs")));
					// headImg arrives as a path and is prefixed with Servlet.travelurl.
					webContent.setHeadImg(Servlet.travelurl+item.optString("headImg"));
					list.add(webContent);
				}
				if (refresh) {
					// Style 1 builds the adapter with mode 4, every other style with mode 2.
					if( style == 1 ){
						adapter = new LazyAdapter(this, list,4);
					}else{
						adapter = new LazyAdapter(this, list,2);
					}
					listview.setAdapter(adapter);
				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy() {
		listview.setAdapter(null);
		super.onDestroy();
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				// The body comes in msg.obj, and key is the column id chosen in init, which
				// doubles as the JSON field name.
				Parsedata((String) msg.obj, key);
				break;
			}
		}
	};
	class LoadData implements Runnable {
		String params[][];
		private String loadurl;
		String urlName;
		public LoadData(String url, String urlName, String param[][]) {
			this.loadurl = url;
			this.params = param;
			this.urlName = urlName;
		}
		public void run() {
			String data = "";
			Message msg = mHandler.obtainMessage();
			try {
				for (int i = 0; i < params.length; i++) {
					loadurl = loadurl + "&" + params[i][0] + "=" + params[i][1];
				}
				loadurl = loadurl + "&UrlName=" + urlName;
				// Runs on the worker thread. The message carries the body to handleMessage on the UI
				// thread.
				data = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.obj = data;
				msg.what = 0;
			} catch (Exception e) {
				// Sending "error" on failure makes Parsedata skip the message.
				msg.obj = "error";
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Utility.GetlocationTime(System.currentTimeMillis()));
	}
	@Override
	public void onRefresh() {
		// After a 2 s delay, the list resets to page 0 and is cleared. The adapter is notified so
		// the rows vanish until the new page arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				refresh = true;
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Rereads style and key from the intent before the request.
				init();
				Getdata(key,page);
				// onLoad runs right after the thread starts, so the refresh header stops before
				// the response is parsed.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The first load more asks for pageNo=1; refresh=false makes Parsedata append
				// instead of replacing the adapter.
				page++;
				refresh = false;
				init();
				Getdata(key,page);
				onLoad();
			}
		}, 2000);
	}
}
