/*
 * Shows the price details of one drug, fetched by id with ApiClient.getDrugsDetail on a worker
 * thread. onCreate reads the id, binds eleven text views and starts loadData. The main-thread
 * handler then copies the result's text fields into the views, or shows the error.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

public class PriceDrugsDetail extends Activity {

	private TextView txt_title,text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11;
	private ImageButton imgBtn;
	private String detailId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_drugs_detail);
		// The id is the value PriceDrugsActivity passes from a row's getText5; getExtras() must be
		// non-null.
		detailId = getIntent().getExtras().getString("id");
		txt_title = (TextView) findViewById(R.id.price_title);
		txt_title.setText("收费信息");
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		text5=(TextView) findViewById(R.id.text5);
		text6=(TextView) findViewById(R.id.text6);
		text7=(TextView) findViewById(R.id.text7);
		text8=(TextView) findViewById(R.id.text8);
		text9=(TextView) findViewById(R.id.text9);
		text10=(TextView) findViewById(R.id.text10);
		text11=(TextView) findViewById(R.id.text11);
		loadData();
	}

	
	public void loadData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Replaced by the fetched object on success; on failure the message carries the
				// exception instead.
				PriceAdmin detail = new PriceAdmin();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", detailId);
					// The id extra is sent as the only query parameter.
					detail = ApiClient.getDrugsDetail(map);
					msg.what = 0;
					msg.obj = detail;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Created along with the activity on the main thread, so the views are updated there and not
	 * on the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// On failure a short notice is shown, and the views keep their layout text.
			if (msg.what == 0) {
				PriceAdmin obj=(PriceAdmin)msg.obj;
				text1.setText(obj.getText1());
				text2.setText(obj.getText2());
				text3.setText(obj.getText3());
				text4.setText(obj.getText4());
				text5.setText(obj.getText5());
				text6.setText(obj.getText6());
				text7.setText(obj.getText7());
				text8.setText(obj.getText8());
				text9.setText(obj.getText9());
				// On success text10 is blanked and the entity's tenth text goes to text11, so from
				// here on the view and field numbers differ by one.
				text10.setText("");
				text11.setText(obj.getText10());
			} else {
				((AppException) msg.obj).makeToast(PriceDrugsDetail.this);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View view) {
		this.finish();
	}

}
