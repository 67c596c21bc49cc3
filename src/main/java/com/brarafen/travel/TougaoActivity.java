/*
 * Collects a title and a body from two text fields and sends them to the travel servlet as a
 * report. Send checks that both fields are non-empty and that the network is up, then starts a
 * PostData thread. That thread builds a URL-encoded query, makes the request, and posts a result
 * code to mhandler, which shows a toast on the main thread.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;

public class TougaoActivity extends Activity {
	String titles, contents, xml;
	private EditText title, content;
	int MSG_success = 0;
	int MSG_ERROR = 1;

	/**
	 * This handler is created when the activity is constructed on the main thread, so its toasts
	 * run on the UI thread. Cases 0 and 1 match the values of MSG_success and MSG_ERROR.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "投稿成功！", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "投稿失败了！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tougao);
		title = (EditText) findViewById(R.id.tougao_title);
		content = (EditText) findViewById(R.id.tougao_content);
	}

	public void Send(View v) {
		titles = title.getText().toString();
		contents = content.getText().toString();
		// If either field is empty, nothing is sent and only a prompt toast appears.
		if (titles.length() > 0 && contents.length() > 0) {
			String[][] params = { { "title", titles }, { "transshipTo", "" },
					{ "deptFrom", "" }, { "content", contents },
					{ "namespace", "jytravel" } };
			// When no network is detected, nothing is sent and no toast is shown.
			if (ConnectionChangeReceiver.detect(this))
				new Thread(new PostData("method=ReportInfo", "ReportInfo",
						params)).start();
		} else
			Toast.makeText(getApplicationContext(), "请输入内容！", Toast.LENGTH_LONG)
					.show();
	}

	public void back(View V) {
		finish();
	}

	class PostData implements Runnable {
		private String loadurl, urlName;
		String[][] param;

		public PostData(String loadurl, String urlName, String[][] param) {
			super();
			this.loadurl = loadurl;
			this.param = param;
			this.urlName = urlName;
		}

		public void run() {
			Message msg = mhandler.obtainMessage();
			try {
				// append each key/value pair to the query string
				int len = param.length;
				for (int i = 0; i < len; i++) {
					// Each value is URL-encoded as UTF-8, but keys are added as they stand.
					loadurl = loadurl + "&" + param[i][0] + "="
							+ URLEncoder.encode(param[i][1], "UTF-8");
				}
				loadurl = loadurl + "&UrlName=" + urlName;
				xml = Servlet.ServerGet(Servlet.travelStr, loadurl);
				Log.i("tougao", xml);
				// Only the exact reply "success" counts as success. Any other reply, or any
				// exception, maps to MSG_ERROR.
				if (xml.equals("success")) {
					msg.what = MSG_success;
				} else {
					msg.what = MSG_ERROR;
				}
			} catch (Exception e) {
				msg.what = MSG_ERROR;
			} finally {
				// Sending from finally means every request ends in exactly one message, and so one
				// toast.
				mhandler.sendMessage(msg);
			}
		}
	}
}
