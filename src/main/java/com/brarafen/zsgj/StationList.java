/*
 * Shows the stations that match a keyword and opens the stop screen for the one tapped. onCreate
 * starts a background thread that calls ApiClient.getStationList and posts either the list or the
 * AppException to handler. handler runs on the main thread, hides the loading dialog and adds one
 * map per station to data. Each map holds the name and memo that SimpleAdapter displays, plus the
 * Station itself under "obj" for the click listener.
 */
package com.brarafen.zsgj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StationList extends BusActivity {
	private ListView listView;
	private Dialog myDialog;

	/**
	 * Rows for SimpleAdapter: "name" and "memo" are bound to the item views, and "obj" keeps the
	 * Station.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_list);

		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("相关站点");
		tv.setGravity(Gravity.CENTER);
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listView_station);
		adapter = new SimpleAdapter(StationList.this, data,
				R.layout.station_item, new String[] { "name", "memo" },
				new int[] { R.id.station_name, R.id.station_memo });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight onto data because the list has no header; the stop screen
				// receives the station id and name, and this list closes.
				Station station = (Station) data.get(position).get("obj");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("stationID", station.getStationID());
				params.put("stationName", station.getStationName());
				UIHelper.startActivity(StationList.this,
						BusStopActivity.class, params);
				finish();
			}
		});

		// Requires an extras bundle holding the keyword.
		final String keyword = getIntent().getExtras().getString("keyword");
		myDialog = UIHelper.progressDialog(this, "正在加载...");
		Thread t = new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// what is set only after the call returns, so a failure leaves what at -1 with
					// the AppException as obj.
					msg.obj = ApiClient.getStationList(keyword);
					msg.what = 1;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The dialog is cancelled first on both success and failure; an empty list adds no
			// rows.
			myDialog.cancel();
			if (msg.what == 1) {
				ArrayList<Station> list = (ArrayList<Station>) msg.obj;
				for (Station s : list) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", s.getStationName());
					item.put("memo", s.getMemo());
					item.put("obj", s);
					data.add(item);
					adapter.notifyDataSetChanged();
				}
			} else {
				((AppException) msg.obj).makeToast(StationList.this);
			}
			super.handleMessage(msg);
		}
	};
}
