/*
 * Sends a complaint or inquiry, with a phone number and an email address, to the travel servlet as
 * a comment. SendMessage requires all three fields to be non-empty and the network to be
 * reachable, then runs PostData on a new thread. That thread URL-encodes the parameters, makes the
 * request, and sends a result code to mhandler, which shows a success or failure toast on the main
 * thread.
 */
package com.brarafen.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import com.beldetec.lib.R;
import com.beldetec.util.ConnectionChangeReceiver;
import com.beldetec.util.Servlet;

public class ToushuzixunActivity extends Activity {
	private EditText toushu, email, tel;
	private String content, emails, tels, results;
	int MSG_success = 0;
	int MSG_ERROR = 1;

	/**
	 * Cases 0 and 1 correspond to the values of MSG_success and MSG_ERROR.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "提交成功！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "提交失败！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toushu);
		toushu = (EditText) findViewById(R.id.toushu_content);
		email = (EditText) findViewById(R.id.toushu_email);
		tel = (EditText) findViewById(R.id.toushu_tel);
	}

	public void SendMessage(View v) {
		content = toushu.getText().toString();
		emails = email.getText().toString();
		tels = tel.getText().toString();
		// The array is built before the fields are checked, but it is used only when all three
		// inputs are non-empty. The fixed webContentId and namespace go out with every request.
		String[][] params = { { "phone", tels }, { "email", emails },
				{ "webContentId", "1vtfj1g30g8he" }, { "comment", content },
				{ "namespace", "jytravel" } };
		if (content.length() > 0 && emails.length() > 0 && tels.length() > 0) {
			// When no network is detected, nothing is sent and no message is shown.
			if (ConnectionChangeReceiver.detect(this))
				new Thread(new PostData("method=Comment", "Comment", params))
						.start();
		} else
			Toast.makeText(getApplicationContext(), "投诉内容，手机号和邮箱不能为空！",
					Toast.LENGTH_SHORT).show();
	}

	public void back(View v) {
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
				int len = param.length;
				for (int i = 0; i < len; i++) {
					// Values are URL-encoded as UTF-8, so spaces and non-ASCII text are escaped in
					// the query.
					loadurl = loadurl + "&" + param[i][0] + "="
							+ URLEncoder.encode(param[i][1], "UTF-8");
				}
				loadurl = loadurl + "&UrlName=" + urlName;
				results = Servlet.ServerGet(Servlet.travelStr, loadurl);
				// Only the exact reply "success" counts as success. Other replies and any
				// exception produce MSG_ERROR.
				if (results.equals("success")) {
					msg.what = MSG_success;
				} else {
					msg.what = MSG_ERROR;
				}
			} catch (Exception e) {
				msg.what = MSG_ERROR;
			} finally {
				// Sending from finally gives each attempt exactly one message, and so one toast.
				mhandler.sendMessage(msg);
			}
		}
	}

}
