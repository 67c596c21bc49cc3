/*
 * Shows the detail page for one entry. onCreate reads the "id" and "title" extras, puts the title
 * in the header, configures the WebView and then calls loadData. loadData fetches the HTML on a
 * background thread through ApiClient.getPeoDetail and posts the result to handler. On the main
 * thread, handler either renders the HTML in the WebView or shows the AppException as a toast.
 * Message.what carries the outcome: 0 means success with the HTML string in obj, and -1 means
 * failure with the exception in obj.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

public class PricePeoDetail extends Activity {

	private TextView txtTitle;
	private WebView wView;
	private String peopleId;
	private String title;
	private ImageButton imgBtn;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_people_detail);
		
		// getExtras() must not be null here; PricePlistActivity always puts both "id" and "title"
		// before starting this screen.
		peopleId = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		
		txtTitle = (TextView) findViewById(R.id.price_title);
		
		txtTitle.setText(title);
		
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		
		wView = (WebView) findViewById(R.id.price_content);
		// JavaScript, a GBK default text encoding, a single-column layout and built-in zoom
		// controls together shape how the fetched HTML is shown.
		WebSettings ws = wView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("gbk");
		ws.setDefaultFontSize(18);
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setBuiltInZoomControls(true);
		
		loadData();
	}

	/**
	 * The network call runs off the main thread, and handler is the only place the result touches
	 * views.
	 */
	public void loadData() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				Map<String, Object> paraMap = new HashMap<String, Object>();
				paraMap.put("id", peopleId);
				try {
					String data = ApiClient.getPeoDetail(paraMap);
					msg.what = 0;
					msg.obj = data;

				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				String detailTxt = msg.obj.toString();
				// No base URL is given, so the string is rendered as standalone HTML.
				wView.loadDataWithBaseURL(null, detailTxt, "text/html", "UTF-8", null);
			}
			else
			{
				((AppException) msg.obj).makeToast(PricePeoDetail.this);
			}
		}
	};
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Takes a View so it can act as a click handler; it just closes this screen.
	 */
	public void back(View v) {
		finish();
	}

}
