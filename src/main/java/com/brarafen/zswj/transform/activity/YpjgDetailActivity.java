/*
 * Shows one drug price entry in a WebView. The Ypjg passed as the "content" extra supplies the id
 * and the type. The type picks the host, and both values go into the query string of the page that
 * is loaded. Zoom defaults are set from the screen density before loading.
 */
package com.brarafen.zswj.transform.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zswj.transform.entity.Ypjg;
import com.beldetec.lib.R;

public class YpjgDetailActivity extends BaseActivity {
	private WebView webView;
	private DisplayMetrics dm;
	
	private ImageButton price_back;
	private TextView price_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_webview);

		price_back = (ImageButton) findViewById(R.id.price_back);
		price_title = (TextView) findViewById(R.id.price_title);
		webView = (WebView) findViewById(R.id.webview);

		price_title.setText("药品价格");
		price_back.setVisibility(View.VISIBLE);

		// The caller must put a Ypjg under "content"; its type and id are read below.
		Ypjg item = (Ypjg) getIntent().getSerializableExtra("content");
		WebSettings webSettings = webView.getSettings();
		dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		// Density picks the starting zoom: 240 dpi gives FAR, 160 gives MEDIUM, and any other
		// value, such as 320, gives CLOSE.
		if (densityDpi == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The transparent background lets the layout behind the WebView show wherever the page
		// draws nothing.
		webView.setBackgroundColor(0x00000000);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		String url = null;
		// Type "WebContent" selects the first host and any other type selects the second; e.g. id
		// 7 with type "X" loads the second host plus /mobile/zsjy/wjj/msjg/index.jsp?id=7&type=X.
		if (item.getType().equals("WebContent")) {
			url = "http://portal.example:88";
		} else {
			url = "http://203.0.113.10:9110";
		}
		webView.loadUrl(url + "/mobile/zsjy/wjj/msjg/index.jsp?id=" + item.getId()
				+ "&type=" + item.getType());
	}

	public void back(View v){
		finish();
	}
}
