/*
 * Shows the timetable of one bus route. onCreate reads the route id from the launching intent,
 * binds an empty list to a grid and starts loadData. loadData fetches the route data off the main
 * thread and posts it to handler. On the main thread, handler then either fills the grid and the
 * header texts or shows the error as a toast.
 */
package com.brarafen.zsgj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusTimeActivity extends BusActivity {
	private SimpleAdapter adapter;
	private TextView busTitle, busNum, busUp, busDown;
	/**
	 * Backing list of the grid adapter; handler appends to this same instance and then notifies
	 * the adapter, so it must not be replaced by a new list.
	 */
	private ArrayList<HashMap<String, Object>> timeItem = new ArrayList<HashMap<String, Object>>();
	private GridView gridview;
	private Map<String, Object> mapAll;
	private int routeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_time_table);
		Bundle bd = this.getIntent().getExtras();
		// The id arrives as a string extra; a missing or non-numeric value makes parseInt throw
		// here.
		routeId = Integer.parseInt(bd.getString("routeID"));
		busNum = (TextView) findViewById(R.id.head_time_num);
		busTitle = (TextView) findViewById(R.id.head_time_title);
		busUp = (TextView) findViewById(R.id.bus_up_des);
		busDown = (TextView) findViewById(R.id.bus_dowm_des);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new SimpleAdapter(this, timeItem, R.layout.bus_time_item,
				new String[] { "num", "time" }, new int[] { R.id.ItemNum,
						R.id.ItemNum2 });
		gridview.setAdapter(adapter);
		loadData(routeId);
	}

	public void loadData(final int routeId) {
		new Thread() {
			public void run() {
				// what 1 carries the result map and what -1 the AppException; handleMessage
				// branches on this code.
				Message msg = new Message();
				try {
					Map<String, Object> map = ApiClient.getLinemomentNP(routeId);
					msg.what = 1;
					msg.obj = map;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

				mapAll = (Map<String, Object>) msg.obj;
				timeItem.addAll((ArrayList<HashMap<String, Object>>) mapAll
						.get("list"));
				String routeName = (String) mapAll.get("routeName");
				String lineMDescript = (String) mapAll.get("lineMDescript");
				String upDescript = (String) mapAll.get("upDescript");
				String downDescript = (String) mapAll.get("downDescript");
				busNum.setText(routeName);
				busTitle.setText(lineMDescript);
				busUp.setText(upDescript);
				// The literal text "null" marks a route without a down direction, so that line is
				// hidden instead of showing the text.
				if ("null".equals(downDescript)) {
					busDown.setVisibility(View.GONE);
				} else {
					busDown.setText(downDescript);
				}
				adapter.notifyDataSetChanged();

			} else {
				AppException e = (AppException) msg.obj;
				e.makeToast(BusTimeActivity.this);
			}
		};
	};
}
