/*
 * Shows a weather report on one screen. onCreate binds the text views, then loadData runs
 * ApiClient.getWeather on a new thread and posts either the returned string or the caught
 * AppException to handler as a Message. handler runs on the main thread, where GetWeatherDate
 * parses the string as JSON and fills the views, or the exception shows its own toast. onResume
 * and onPause forward the lifecycle events to StatService.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.util.AppException;
import com.beldetec.util.Utility;

import org.json.JSONObject;

public class WeatherActivity extends Activity {

	LinearLayout wlayout;
	TextView fabu, tianqi, text1, text2, text3, text4, text5, text6,
			text7, text8, text9;

	Handler mhandler;
	String result, sfabu, stianqi, swendu;
	Utility ut = new Utility();
	ProgressDialog pdialog = null;
	String result1 = null;
	/**
	 * Created with the no-argument constructor while the activity is being built, so it is tied to
	 * the main thread's looper and handleMessage may touch views; what 0 means obj is the result
	 * string, any other value means obj is an AppException.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String rs = msg.obj.toString();
				GetWeatherDate(rs);

			} else {
				((com.beldetec.util.AppException) msg.obj).makeToast(WeatherActivity.this);
			}
		}
 
	};

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.beldetec.lib.R.layout.activity_weather);
		com.beldetec.SysApplication.getInstance().addActivity(this);
		// The reply is queued on the main thread, so it is handled only after onCreate returns and
		// init has bound the views.
		init();
		loadData();
	}

	private void init() {
		wlayout = (LinearLayout) findViewById(com.beldetec.lib.R.id.w_bg);
		fabu = (TextView) findViewById(com.beldetec.lib.R.id.w_fbhh_tx);
		tianqi = (TextView) findViewById(com.beldetec.lib.R.id.w_temper_tx);
		text1 = (TextView) findViewById(com.beldetec.lib.R.id.text1);
		text2 = (TextView) findViewById(com.beldetec.lib.R.id.text2);
		text3 = (TextView) findViewById(com.beldetec.lib.R.id.text3);
		text4 = (TextView) findViewById(com.beldetec.lib.R.id.text4);
		text5 = (TextView) findViewById(com.beldetec.lib.R.id.text5);
		text6 = (TextView) findViewById(com.beldetec.lib.R.id.text6);
		text7 = (TextView) findViewById(com.beldetec.lib.R.id.text7);
		text8 = (TextView) findViewById(com.beldetec.lib.R.id.text8);
		text9 = (TextView) findViewById(com.beldetec.lib.R.id.text9);
	}

	/** 启动线程加载数据 */
	public void loadData() {

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String rs = ApiClient.getWeather();
					msg.what = 0;
					msg.obj = rs;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * A null string only shows a toast and leaves the views untouched.
	 */
	private void GetWeatherDate(String rs) {
		if (rs == null) {
			Toast.makeText(getApplicationContext(),
					"\u03b4\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Keys are read in order with getString, which throws when a key is absent; views already
		// set keep their new text, the rest keep the old, and the catch discards the error.
		try {
			JSONObject wobj = new JSONObject(rs);
			fabu.setText(wobj.getString("date"));
			Log.e("--->", wobj.getString("temper"));
			tianqi.setText(wobj.getString("weather"));
			text1.setText(wobj.getString("temper"));
			text2.setText(wobj.getString("wind"));
			text3.setText(wobj.getString("xc_l"));
			text4.setText(wobj.getString("chy_l"));
			text5.setText(wobj.getString("yd_l"));
			text6.setText(wobj.getString("gm_l"));
			text7.setText(wobj.getString("ssd_l"));
			text8.setText(wobj.getString("pollution_l"));
			text9.setText(wobj.getString("zwx_l"));

		} catch (Exception e) {
			// 解析失败时不更新界面
		}
	}

	public void back(View v) {
		finish();
	}
	
}
