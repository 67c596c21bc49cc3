/*
 * Shows one article as HTML in a WebView, choosing the source from the "style" intent extra.
 * Contribution, travel and bus-line pages are built from intent extras. Policy and government
 * detail pages are fetched from the server. Each path builds an HTML string in indexs (centered
 * title, optional date, then body), widens every image to full width and passes it to
 * loadDataWithBaseURL. Server requests run on a plain thread and post back through handler to the
 * UI thread, where the progress dialog opened before the request is dismissed by MyWebViewClient
 * or showLoadError.
 */
package com.brarafen.ggfl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetec.entity.Msg_Report;
import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;
import com.beldetec.util.Servlet;
import com.beldetec.util.Utility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(9)
public class NewsInfoActivity extends Activity {
	WebView webview;
	WebSettings webSettings;

	String catename, publishdate, source, content, title, url, id_2, username;
	Msg_Report msg_Report;
	DisplayMetrics dm;
	TextView title_tx;
	TextView sources_tx;
	TextView content_tx;
	TextView catename_tx;
	Button loadbtn;

	/**
	 * result holds the raw server response, written on the worker thread and read in the posted
	 * runnable; attach holds the attachment path read later by the download button's click
	 * listener.
	 */
	String result = null, attach = null;
	Servlet ut = new Servlet();
	Msg_WebContent webContent;
	private AlertDialog alertDialog;
	private ProgressDialog progressBar;// 进度对话框
	/**
	 * Showdata with style 2 appends to this buffer, so it relies on starting as the empty string.
	 */
	String indexs = "";// 属性值拼接

	Handler handler;
	/**
	 * Set from the intent; when true, getjsondata adds the publish date under the title.
	 */
	boolean zhengwu;// 如果是政务
	int style = 0;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsinfo);
		catename_tx = (TextView) findViewById(R.id.news_catename);
		loadbtn = (Button) findViewById(R.id.newsinfo_btn);
		webview = (WebView) findViewById(R.id.info_webview);
		dm = getResources().getDisplayMetrics();// 获取显示
		// Created on the main thread in onCreate, so runnables posted from worker threads run on
		// the UI thread.
		handler = new Handler();
		// Must run after the view lookups and dm above, since it reads all of them.
		initweb();
	}

	@SuppressLint("NewApi")
	private void initweb() {
		// -------------web内容加载start---------
		int scale = dm.densityDpi;
		// Default zoom is picked by screen density: 240 dpi gives FAR, 160 gives MEDIUM, and any
		// other value such as 320 gives CLOSE.
		if (scale == 240) {
			webview.getSettings().setDefaultZoom(ZoomDensity.FAR);
		} else if (scale == 160) {
			webview.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else {
			webview.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		}
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setHorizontalScrollbarOverlay(false);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Colour 0 is fully transparent, so the layout background shows through the page.
		webview.setBackgroundColor(0);
		webSettings = webview.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// -------------web内容加载end---------
		zhengwu = getIntent().getBooleanExtra("zhengwu", false);// 是否为政务查询
		// Dispatch: 4 is a contribution, 6 is policy from the server, 1 to 3 are travel pages, 5
		// is a bus line from title/content extras, and any other value is a government detail
		// request. A missing extra defaults to 0, so it takes the last branch.
		style = getIntent().getIntExtra("style", 0);
		if (style == 4) {
			ShowTougao();
		} else if (style == 6) {
			catename_tx.setText("政策法规");
			Zhengcefagui();
		} else if (style == 1 || style == 2 || style == 3) {
			Showdata(style);
		} else if (style == 5) {// 公交线路
			catename_tx.setText("公交线路");
			// The extras are inserted as raw HTML: the title is centered and the body is indented
			// by eight non-breaking spaces.
			indexs = "<p align=\"center\"><font size=5>"
					+ getIntent().getStringExtra("title")
					+ "</font></p><br /> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ getIntent().getStringExtra("content");
			webview.loadDataWithBaseURL(null, indexs, "text/html", "utf-8",
					null);
		} else
			zhengwudata();

	}

	/**
	 * 显示投稿的标题、时间和内容
	 */
	private void ShowTougao() {
		catename_tx.setText("投 稿");
		Bundle bundle = getIntent().getExtras();
		// With no extras nothing is loaded and the WebView stays blank.
		if (bundle != null) {
			msg_Report = (Msg_Report) bundle.getSerializable("Msg_Report");

			indexs = msg_Report.getContent();
			// Puts the centered title and the date formatted by Utility.GetlocationTime before the
			// body.
			indexs = "<p align=\"center\"><font size=5>"
					+ msg_Report.getTitle()
					+ "</font></p><p align=\"center\"><font size=3>"
					+ Utility.GetlocationTime(msg_Report.getDate())
					+ "</font></p>" + indexs;
			// Every <img tag gets width='100%', so images scale to the WebView width.
			indexs = indexs.replaceAll("<img", "<img width='100%'");
			webview.loadDataWithBaseURL(null, indexs, "text/html", "utf-8",
					null);
		}
	}

	private void Zhengcefagui() {
		id_2 = getIntent().getStringExtra("id");
		// The request query is just "id=" plus the id extra.
		url = "id=" + id_2;
		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog must exist before the thread starts, because MyWebViewClient.onPageFinished
		// dismisses it without a null check.
		progressBar = ProgressDialog.show(this, null, "正在加载中，请稍后…");// 提示
		// Cancelable, so the user can close it with back while the request runs.
		progressBar.setCancelable(true);
		webview.setWebViewClient(new MyWebViewClient());
		new Thread(new Runnable() {
			public void run() {
				try {
					// The network call runs off the UI thread; parsing and view updates happen in
					// the runnable posted to handler.
					result = Servlet.ServerGet(Servlet.zcfgdetail, url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							getzcfgdetail(result);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							showLoadError();
						}
					});
				}
			}

		}).start();
	}

	/**
	 * 政务信息接口
	 */
	private void zhengwudata() {
		id_2 = getIntent().getStringExtra("id");
		// Same flow as Zhengcefagui, but with the purchase.detail method and a different base
		// address, parsed by getjsondata.
		url = "method=purchase.detail&id=" + id_2;
		alertDialog = new AlertDialog.Builder(this).create();
		progressBar = ProgressDialog.show(this, null, "正在加载中，请稍后…");// 提示
		progressBar.setCancelable(true);
		webview.setWebViewClient(new MyWebViewClient());
		new Thread(new Runnable() {
			public void run() {
				try {
					result = Servlet.ServerGet(Servlet.urlStr, url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							getjsondata(result);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							showLoadError();
						}
					});
				}
			}

		}).start();
	}

	private void Showdata(int stye) {
		catename_tx.setText("掌上旅游");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			webContent = (Msg_WebContent) bundle.getSerializable("webContent");
			// Style 2 lists map attributes before a header image; styles 3 and 1 show only title
			// and body, and style 1 also sets the NORMAL layout algorithm.
			if (stye == 2) {
				Map<String, String> mapContent = webContent.getMap();
				for (String Content : mapContent.keySet()) {
					// This key is skipped and never shown.
					if ("<星级级别1>".equals(Content)) {
						continue;
					}
					if (mapContent.get(Content) != null
							&& !"".equals(mapContent.get(Content))
							&& mapContent.get(Content) != null) {
						// Angle brackets are stripped from the key, so key "<地址>" with value "X"
						// adds "地址:X<br />". Null or empty values are skipped.
						indexs = indexs
								+ Content.replaceAll("<", "").replaceAll(">",
										"") + ":"
								+ mapContent.get(Content)
								+ "<br />";
					}
				}
				// Three marker tokens in the values are replaced with readable label text.
				indexs = indexs.replaceAll("w8c1vdwgdhsi", "推荐");
				indexs = indexs.replaceAll("k4u5fhl3wiad", "经典");
				indexs = indexs.replaceAll("12g4wgob3yx1y", "新开");

				// The header image height is half the screen width: 1080 px wide gives height=540.
				String stringHead = "<HTML><p align=\"center\"><font size=5>"
						+ webContent.getTitle()
						+ "</font></p><IMG src=\""
						+ webContent.getHeadImg()
						+ "\"width=100%height="
						+ dm.widthPixels
						/ 2
						+ "/>";
				indexs = stringHead
						+ indexs
						+ "<br />"
						+ webContent.getContent().replaceAll("/upload",
								Servlet.travelurl + "/upload");
				Log.i("index", indexs);
			} else if (stye == 3) {
				indexs = "<p align=\"center\"><font size=5>"
						+ webContent.getTitle() + "</font></p>";
				indexs = indexs+ webContent.getContent().replaceAll("/upload",Servlet.travelurl + "/upload");
			} else if (stye == 1) {
				webSettings
						.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				indexs = "<p align=\"center\"><font size=5>"
						+ webContent.getTitle() + "</font></p>";
				indexs = indexs
						+ webContent.getContent().replaceAll("/upload",
								Servlet.travelurl + "/upload");
			}

			indexs = indexs.replaceAll("<img", "<img width='100%'");
			webview.loadDataWithBaseURL(null, indexs, "text/html", "utf-8",
					null);
		}
	}

	private void getzcfgdetail(String result) {
		// A response of "error" does nothing here, and the body is never parsed.
		if (!result.equals("error")) {
			{
				JSONObject jsonObject;
				try {
					// Expects {"data":{"title":…,"content":…}}. optString yields "" for absent
					// keys, so only a malformed document reaches the catch.
					jsonObject = new JSONObject(result).getJSONObject("data");
					indexs = "<p align=\"center\"><font size=5>"
							+ jsonObject.optString("title") + "</font></p>";
					indexs = indexs
							+ jsonObject.optString("content");
					indexs=indexs.replaceAll("<img", "<img width='100%'");

					webview.loadDataWithBaseURL(null, indexs, "text/html",
							"utf-8", null);
					webview.getSettings().setJavaScriptEnabled(true);
					webview.setWebChromeClient(new WebChromeClient());
				} catch (JSONException e) {
					e.printStackTrace();
					showLoadError();
				}

			}

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void getjsondata(String result) {
		if (!result.equals("error")) {
			JSONObject jsonObject;
			try {
				Log.e("--->", result);
				jsonObject = new JSONObject(result);
				// All fields are read from the top level: cateName, title, publishDate, attach and
				// content.
				catename_tx.setText(jsonObject.optString("cateName"));
				indexs = "<p align=\"center\"><font size=5>"
						+ jsonObject.optString("title") + "</font></p>";
				if (zhengwu)
					indexs = indexs
							+ "<p align=\"center\"><font size=3>"
							+ jsonObject.optString("publishDate")
							+ "</font></p>";
				attach = jsonObject.optString("attach");
				if (!attach.equals("")) {
					// Only the last path segment is shown: "/a/b/report.doc" gives the label
					// "点击下载：report.doc".
					String[] filestr = attach.split("[/]");
					loadbtn.setText("点击下载：" + filestr[filestr.length - 1]);
					loadbtn.setVisibility(View.VISIBLE);
					loadbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// The fixed file-server prefix is joined to attach, and one trailing
							// comma is trimmed: "…/x.pdf," becomes "…/x.pdf".
							String encode = "http://files.example:88" + attach;
							if (encode.endsWith(","))
								encode = encode.substring(0, encode.length() - 1);
							intent.setData(Uri.parse(encode));
							startActivity(intent);

						}
					});
				}

				String body = jsonObject.optString("content");
				indexs = indexs + body;
				// An empty body shows placeholder text instead. Otherwise relative /upload paths
				// are pointed at the file server, because the base URL is null.
				if (!body.equals("")) {
					indexs = indexs.replaceAll("/upload",
							"http://files.example:88/upload");
					indexs = indexs.replaceAll("<img", "<img width='100%'");
					webview.loadDataWithBaseURL(null, indexs, "text/html",
							"utf-8", null);
					webview.getSettings().setJavaScriptEnabled(true);
					webview.setWebChromeClient(new WebChromeClient());
				} else
					webview.loadDataWithBaseURL(null, "无正文信息", "text/html",
							"utf-8", null);
			} catch (JSONException e) {
				showLoadError();
				return;
			}

		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 点击新的超链接时在本窗口打开新的页面
			view.loadUrl(url);
			// Loading the URL here and returning true keeps link clicks inside this WebView
			// instead of handing them to another app.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// progressBar is assigned before this client is installed in both request paths.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Shows a toast plus an alert with the WebView's error description; the alert's button
			// only closes it.
			Toast.makeText(NewsInfoActivity.this, "信息加载出错！", Toast.LENGTH_LONG).show();
			alertDialog.setTitle("提示");
			alertDialog.setMessage(description);
			alertDialog.setButton("知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			alertDialog.show();

		}
	}

	private void showLoadError() {
		// The null check lets this run even if no progress dialog was created.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		Toast.makeText(this, "信息加载出错！", Toast.LENGTH_LONG).show();
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}
}
