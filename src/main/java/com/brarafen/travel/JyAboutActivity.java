/*
 * Loads one server-provided HTML page into a WebView. onCreate checks connectivity, shows a
 * progress dialog and calls Getdata, which runs LoadData on a worker thread. LoadData builds the
 * query, fetches the body, stores it in the shared datacontent field and posts message 0 to
 * mHandler. On the UI thread the handler dismisses the dialog and Parsedata reads the array stored
 * under key, rendering only the first entry's content.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyAboutActivity extends Activity {
	/**
	 * Every parsed entry is appended here, but only element 0 is ever shown.
	 */
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	WebSettings webSettings;
	WebView webview;
	String key;
	String datacontent;
	static Context context;
	int page = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangyinabout);
		webview =( WebView) findViewById(R.id.jy_webview);
		webview.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setHorizontalScrollbarOverlay(false);
		webview.setBackgroundColor(Color.WHITE);
		webSettings = webview.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Sent as webColumnIds and also used by Parsedata as the JSON field name holding the
		// result array.
		key = "1fmimtyberdl7";
		// Without a connection no request is made and the WebView stays empty.
		if(ConnectionChangeReceiver.detect(this)){
			pdialog= ProgressDialog.show(this, "", "加载中...", false,true);
			Getdata(key,page);
		}else{
			Toast.makeText(this, "没有网络！", Toast.LENGTH_SHORT).show();
		}
	}
	public void back(View v){
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	Thread myThread;
	ProgressDialog pdialog =null;
	private void Getdata(String webColumnIds, int pageNo) {
		String[][] param = new String[][] { { "webColumnIds", webColumnIds },
				{ "pageNo", "" + pageNo }, { "pageCount", "10" } };
		myThread = new Thread(new LoadData("method=Lists", "", param));
		myThread.start();
	}
	private void Parsedata(String data, String keys) {
		// Null or the literal "error" means there is no usable body, so nothing is loaded.
		if (data != null && !"error".equals(data)) {
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(data);
				String newsStr = jsonObject.getString(keys);
				JSONArray jsonArray = new JSONArray(newsStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					Msg_WebContent webContent = new Msg_WebContent();
					webContent.setTitle(item.optString("title"));
					webContent.setContent(item.optString("content"));
					list.add(webContent);
				}
				// An empty array leaves the WebView untouched.
				if (!list.isEmpty()) {
					// Rewrites each "/upload" path in the HTML to sit under Servlet.travelurl, so
					// uploaded images load even though no base URL is given.
					webview.loadDataWithBaseURL(null, list.get(0).getContent().replace("/upload", Servlet.travelurl+"/upload"), "text/html","utf-8", null);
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
				if (pdialog != null && pdialog.isShowing()) {
					pdialog.dismiss();
				}
				// The message carries no payload; the body is read from datacontent, which the
				// worker thread set before sending.
				Parsedata(datacontent, key);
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
				data = Servlet.ServerGet(Servlet.travelStr, loadurl);
				// The body reaches the UI thread through this field rather than msg.obj, so it
				// must be assigned before sendMessage below.
				JyAboutActivity.this.datacontent = data;
				msg.what = 0;
			} catch (Exception e) {
				// If the request throws, datacontent keeps its previous value, and the message is
				// still sent afterwards.
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
