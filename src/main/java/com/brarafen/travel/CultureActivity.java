/*
 * Shows a paged list of culture articles for one of two column keys, picked by the launching
 * intent's "culture" extra. Getdata starts LoadData on a worker thread, and LoadData posts the
 * fetched body to mHandler. On the main thread the handler closes the loading dialog, and
 * Parsedata appends entries to list and then binds or notifies the NoticeAdapter. Pull gestures
 * reset or advance page before refetching, and a tap opens NewsInfoActivity.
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
public class CultureActivity extends Activity implements XListView.IXListViewListener{
	XListView listview;
	String key;
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	Thread myThread;
	/**
	 * Zero-based page sent as pageNo. onRefresh resets it to 0 and each onLoadMore adds 1.
	 */
	int page = 0;
	/**
	 * When true the next parse binds a fresh adapter; when false it only notifies the bound one.
	 */
	boolean refresh=true;
	static Context context;
	int pstyle;
	NoticeAdapter noticeadapter;
	ProgressDialog pdialog=null;
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
				// obtainMessage leaves what at 0, so a failed fetch also lands here with obj set
				// to "error". Parsedata skips it after the dialog closes.
				if(msg.what==0){
					if(pdialog!=null&&pdialog.isShowing()){
						pdialog.dismiss();
					}
					Parsedata((String) msg.obj,key);
				}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);
		listview=(XListView)findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		init();
		if (ConnectionChangeReceiver.detect(this)) {
			pdialog=ProgressDialog.show(this, "", "加载中...", false,true);
			 Getdata(key,page);
		}else{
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
			Intent intent=getIntent();
			// An extra of 0, which is also the default, selects the first key, and 1 selects the
			// second. Any other value leaves key unchanged, which is null on the first call.
			int style=intent.getIntExtra("culture", 0);
			 if(style==0)key="ekc4cu1ip5df";
			 else if(style==1)key="1qc7jj9dlhhje";
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Positions run one ahead of list: position 3 opens list.get(2), and position
					// 0 has no entry.
					if (pos < 1) {
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("travel", true);
					intent.putExtra("style", 3);
					Bundle bundle=new Bundle();
					bundle.putSerializable("webContent", (Serializable) list.get(pos-1));
					intent.putExtras(bundle);
					intent.setClass(CultureActivity.this, NewsInfoActivity.class);
					startActivity(intent);
				}
			});
		}
		class LoadData implements Runnable{
			private String loadurl;
			String[][] param;
			String urlName;
			public LoadData(String s,String urlName,String[][] info){
				loadurl=s;
				param=info;
				this.urlName=urlName;
			}
			public void run(){
				Message msg=mHandler.obtainMessage();
				try{
					// With page 2 the query becomes "method=Lists&webColumnIds=" plus key, then
					// "&pageNo=2&pageCount=10", then "&UrlName=" with nothing after it, because
					// Getdata passes an empty urlName.
					for(int i=0;i<param.length;i++){
						loadurl+="&"+param[i][0]+"="+param[i][1];
					}
					loadurl+="&UrlName="+urlName;	
					// The body travels in the message, so the handler reads this fetch's own value.
					msg.obj=Servlet.ServerGet(Servlet.travelStr, loadurl);
					msg.what=0;
				}catch(Exception e){
					e.printStackTrace();
					msg.obj="error";
				}
				mHandler.sendMessage(msg);
			}
		}
		private void Getdata(String key,int page){
			String[][] str={{"webColumnIds",key},{"pageNo",page+""},{"pageCount","10"}};
			String method="method=Lists";
			String url="";
			myThread=new Thread(new LoadData(method, url, str));
			myThread.start();
		}
		private void Parsedata(String content,String key){
			  if(!"error".equals(content)){
			   try {
					JSONObject jo = new JSONObject(content);
					// The value under key is read as text and parsed again as an array. A missing
					// key throws JSONException before any entry is added.
					String datastr=jo.getString(key);
					JSONArray data=new JSONArray(datastr);
					for(int i=0;i<data.length();i++){
						JSONObject job=data.getJSONObject(i);
						Msg_WebContent message= new Msg_WebContent();
						// optString gives an empty string for a missing field, so incomplete
						// entries still appear.
						message.setTitle(job.optString("title"));
						message.setContent(job.optString("content"));
						list.add(message);
						}
					if(refresh){
						 noticeadapter=new NoticeAdapter(this, list);
						 listview.setAdapter(noticeadapter);
					}else{
						if(noticeadapter!=null)noticeadapter.notifyDataSetChanged();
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
			listview.setRefreshTime(Utility.GetlocationTime(System.currentTimeMillis()));
			}
		@Override
		public void onRefresh() {
			// Runs on the main thread 2000 ms later. Emptying list and notifying clears the view
			// first, refresh=true makes the response bind a new adapter, and init re-derives key
			// from the same intent.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page=0;
					refresh=true;
					list.clear();
					if(noticeadapter!=null)noticeadapter.notifyDataSetChanged();
					init();
					Getdata(key,page);
					onLoad();
				}
			}, 2000);
		}
		@Override
		public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The next page is appended to the same list, and refresh=false makes the
					// response only notify the bound adapter.
					page++;
					refresh=false;
					init();
					Getdata(key,page);
					onLoad();
				}
			}, 2000);		
		}
}
