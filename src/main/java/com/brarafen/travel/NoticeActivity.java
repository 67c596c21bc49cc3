/*
 * Shows notices from one fixed column in a paged XListView. Getdata runs LoadData on a worker
 * thread; the body returns in msg.obj, with what set to 0 only on success. mHandler then passes it
 * to Parsedata, which appends entries with title, content, date and headImg. refresh chooses
 * between a new NoticeAdapter and notifying the current one. onRefresh goes back to page 0 and
 * onLoadMore moves to the next page, both after a 2 s delay; tapping a row opens NewsInfoActivity
 * with style 3.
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

public class NoticeActivity extends Activity implements XListView.IXListViewListener{

	private XListView listview;
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	int page=0;
	private NoticeAdapter adapter;
	boolean refresh=true;
	int pstyle;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenxitishi);
		listview = (XListView)findViewById(R.id.notice_listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position 0 is the header, so row n shows list.get(n-1).
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("travel", true);
				intent.putExtra("style", 3);
				Bundle bundle = new Bundle();
				bundle.putSerializable("webContent", (Serializable) list.get(position-1));
				intent.putExtras(bundle);
				intent.setClass(NoticeActivity.this, NewsInfoActivity.class);
				startActivity(intent);
			}
		});
		// When offline there is no toast, no dialog and no request.
		if (ConnectionChangeReceiver.detect(this)) {
			pdialog = ProgressDialog.show(this, "", "加载中...", false, true);
			Getdata(page);
		}
	}
	ProgressDialog pdialog =null;
	private void Getdata(int pageNo) {
		// Fixed column id; the same string is the JSON field read in Parsedata.
		String[][] params = new String[][] { { "webColumnIds", "1hsmariengulu" },
				{ "pageNo", "" + pageNo }, { "pageCount", "10" } };
		Thread myThread = new Thread(new LoadData("method=Lists", "", params));
		myThread.start();
	}
	@SuppressLint("NewApi")
	private void Parsedata(String data) {
		if (!"error".equals(data)) {
			// Only reached for non-error bodies; an empty body leaves list and adapter untouched.
			if(data.isEmpty()){
				return;
			}
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(data);
				String newsStr = jsonObject.getString("1hsmariengulu");
				JSONArray jsonArray = new JSONArray(newsStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					Msg_WebContent webContent = new Msg_WebContent();
					webContent.setTitle(item.optString("title"));
					webContent.setContent(item.optString("content"));
					// getLong throws when "date" is missing or not numeric. The loop then stops,
					// and earlier entries stay in list, but this page skips the adapter step.
					webContent.setDate(item.getLong("date"));
					webContent.setHeadImg(Servlet.travelurl+item.optString("headImg"));
					list.add(webContent);
				}
				// Refresh installs a new adapter over list; load more only notifies the adapter
				// already set.
				if (refresh) {
					adapter = new NoticeAdapter(this, list);
					listview.setAdapter(adapter);
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only what 0 arrives here; failed fetches keep -1 and are ignored.
				Parsedata((String) msg.obj);
				break;
			}
		}
	};

	class LoadData implements Runnable {
		String params[][];
		private String loadurl;
		String urlName;//接口方法名
		public LoadData(String url,String urlName,String param[][]) {
			this.loadurl = url;
			this.params = param;
			this.urlName=urlName;
		}
		public void run() {
			String data = "";
			Message msg = mHandler.obtainMessage();
			// -1 marks failure, so the handler's case 0 is reached only after ServerGet returns.
			msg.what = -1;
			try {
				for (int i = 0; i < params.length; i++) {
					loadurl = loadurl + "&" + params[i][0] +"=" + params[i][1];
				}
				loadurl=loadurl+"&UrlName="+urlName;
				data = Servlet.ServerGet(Servlet.travelStr, loadurl);
				msg.obj = data;
				msg.what = 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// In finally, so the message is sent and the dialog cancelled whether the fetch
				// succeeded or threw.
				mHandler.sendMessage(msg);
				if(pdialog != null && pdialog.isShowing()){
					pdialog.cancel();
				}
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
		listview.setRefreshTime(Utility.GetlocationTime(System.currentTimeMillis()));
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				refresh = true;
				// Clearing before notifying empties the visible rows until the page 0 response
				// rebuilds the adapter.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Getdata(page);
				// Called right after the thread starts, so the pull indicators stop before the
				// data is parsed.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The first load more requests pageNo=1; refresh=false makes Parsedata append to
				// list.
				page++;
				refresh = false;
				Getdata(page);
				onLoad();
			}
		}, 2000);
	}
	public void back(View v){
		finish();
	}
}
