/*
 * Shows a paged list of food entries with images, gathered from four column keys in one request.
 * Getdata starts LoadData on a worker thread, which posts the response through the field named
 * Handler. Its handleMessage passes the response to ResolveData, which runs Parsedata once per id
 * in Key, so each id's array is appended to list. mHandler only delays the pull-gesture work, and
 * a tap opens NewsInfoActivity with style 1.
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

public class FoodActivity extends Activity implements XListView.IXListViewListener{
	XListView listview;
	String key;
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	Handler mHandler;
	Thread myThread;
	int page = 0;
	boolean refresh=true;
	static Context context;
	int pstyle;
	LazyAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piccontent);
		listview=(XListView)findViewById(R.id.piccontent_list);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mHandler = new Handler();
		init();
		  if (ConnectionChangeReceiver.detect(this)) {
		   Getdata(page);
		  }else{
		   Toast.makeText(getApplicationContext(), "没有网络！", Toast.LENGTH_SHORT).show();
		  }
	}
		private void init() {
			 // Comma-joined form of the four ids in Key; Getdata sends the same ids directly.
			 key="18fciadqtdeee,1c8zl8m74md2e,j8x5sqfqsaql,o3cm3volb8wb";
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
						 // Shifts by one: position 3 maps to list.get(2), and position 0 becomes
						 // -1 and is ignored.
						 pos=pos-1;
					if(pos>-1){
					Intent intent = new Intent();
					 intent.putExtra("travel", true);
					intent.putExtra("style", 1);
					Bundle bundle=new Bundle();
					bundle.putSerializable("webContent", (Serializable) list.get(pos));
					intent.putExtras(bundle);
					intent.setClass(FoodActivity.this, NewsInfoActivity.class);
					startActivity(intent);
					}
					}
			});
		}
		boolean paused = false;
		@Override
		protected void onPause() {
			paused=true;
			super.onPause();
		}
		@Override
		protected void onResume() {
			super.onResume();
			paused=false;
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
				// Handler here is the field declared at the end of the class, not the
				// android.os.Handler class. Field initializers run at construction, so the field
				// exists before any thread starts.
				Message msg=Handler.obtainMessage();
				try{
					for(int i=0;i<param.length;i++){
						loadurl+="&"+param[i][0]+"="+param[i][1];
					}
					loadurl+="&UrlName="+urlName;	
					msg.obj=Servlet.ServerGet(Servlet.travelStr, loadurl);
					msg.what=0;
				}catch(Exception e){
					// Failure sets what to 1, which handleMessage ignores, so a failed fetch adds
					// nothing.
					msg.what=1;
					e.printStackTrace();
				}
				Handler.sendMessage(msg);
			}
		}
		private void Getdata(int page){
			// All four column ids go in one request, fifteen entries per page, and the response is
			// read as one array per id.
			String[][] str={{"webColumnIds","18fciadqtdeee,1c8zl8m74md2e,j8x5sqfqsaql,o3cm3volb8wb"},{"pageNo",page+""},{"pageCount","15"}};
			String method="method=Lists";
			String url="";
			myThread=new Thread(new LoadData(method, url, str));
			myThread.start();
		}
		@SuppressLint("NewApi")
		private void Parsedata(String content,String key){
			  if(!"error".equals(content)&&!content.isEmpty()){
			   try {
					JSONObject jo = new JSONObject(content);
					// Each call reparses the whole body and takes only the array under one id. A
					// missing id throws JSONException and skips that id, while the others still
					// load.
					String datastr=jo.getString(key);
					JSONArray data=new JSONArray(datastr);
					for(int i=0;i<data.length();i++){
						JSONObject job=data.getJSONObject(i);
						Msg_WebContent message= new Msg_WebContent();
						message.setTitle(job.optString("title"));
						message.setContent(job.optString("content"));
						// headImg is made absolute by prefixing Servlet.travelurl, so "a.jpg"
						// becomes travelurl followed by "a.jpg".
						message.setMap(Utility.parseStr(job.optString("indexs")));
						message.setHeadImg(Servlet.travelurl+job.optString("headImg"));
						list.add(message);
						}
					// refresh is true on the first load, and on a refresh while no adapter is bound
					// yet. That parse builds the adapter, and every later parse notifies it.
					if(refresh){
						 // With refresh true, each of the four per-id calls binds its own new
						 // LazyAdapter over the same list, and the last one stays bound.
						 adapter=new LazyAdapter(this, list,0);
						 listview.setAdapter(adapter);
					}else{
						if(adapter!=null)adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  }
		}
		/**
		 * Parses the ids in order, so entries appear grouped: all of the first id's array, then
		 * the second's, and so on.
		 */
		private void ResolveData(String content,String[] key){
			if(!"error".equals(content)){
				for(int i=0;i<key.length;i++)
					Parsedata(content, key[i]);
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
			// Runs on the main thread 2000 ms later. init is not rerun, so key and the click
			// listener stay as set in onCreate.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page=0;
					// Unlike the other lists, a refresh keeps a bound adapter and relies on
					// notifyDataSetChanged after clearing; with none bound, the next parse builds one.
					refresh=adapter==null;
					list.clear();
					if(adapter!=null)adapter.notifyDataSetChanged();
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
					// The next page is appended to list, and refresh=false keeps the bound adapter
					// and only notifies it.
					page++;
					refresh=false;
					init();
					Getdata(page);
					onLoad();
				}
			}, 2000);
		}
		@SuppressLint("HandlerLeak")
		Handler Handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
					// Only what 0 reaches ResolveData. Key, declared below, holds the same ids as
					// key, split apart.
					if(msg.what==0){
						ResolveData((String) msg.obj, Key);
					}
			};
		};
		String[] Key={"18fciadqtdeee","1c8zl8m74md2e","j8x5sqfqsaql","o3cm3volb8wb"};
		}
