/*
 * Lets the user pick a starting point, either from stations matching a keyword or from nearby
 * points of interest. A background thread fetches the stations and hands them to handler on the
 * main thread, which converts them to Poi rows kept in both stations and items. The nearby list is
 * queried through PoiQuery only the first time the right tab is chosen, and refreshResult collects
 * it into pois. items is what the adapter shows, and each tab change refills it from stations or
 * pois. A tap stores the chosen point as a Station in the shared application param, broadcasts the
 * guidcollect action and closes the screen.
 */
package com.brarafen.zsgj;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.ellaza.poiquery.PoiFavoriteInfo;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.beldetec.SysApplication;
import com.beldetec.adapter.PoiAdapter;
import com.beldetec.entity.Poi;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchStationList extends BusActivity implements PoiQuery.EventHandler {
	private ListView listView;
	private PoiAdapter adapter = null;
	private List<Poi> items = new ArrayList<Poi>();
	private Dialog mDialog;
	private PoiQuery mPoiQuery;
	/**
	 * Stations from the server, converted to Poi and kept so the left tab can be refilled.
	 */
	private List<Poi> stations = new ArrayList<Poi>();
	/**
	 * Nearby query results; null means the query has not been started, which the right tab uses to
	 * run it only once.
	 */
	private List<Poi> pois = null;

	private RadioButton rb_left = null;
	private RadioButton rb_right = null;
	private RadioGroup rbGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_list);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("选择起点");
		listView = (ListView) findViewById(R.id.station_list);
		adapter = new PoiAdapter(this, items, R.layout.list_poi_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv_name = (TextView) view
						.findViewById(R.id.poi_name);
				// The row's Poi is read from the tag of its name view, not looked up by position.
				Poi item = (Poi) tv_name.getTag();
				// Points hold degrees times 100000, so 11350000 / 100000.0 gives 113.5; the origin
				// is sent as "lng,lat".
				double lng = item.getPoint().x / 100000.0;
				double lat = item.getPoint().y / 100000.0;
				Station station = new Station();
				station.setStationName(item.getName());
				station.setMemo(item.getAddress());
				station.setOriginPoint(lng + "," + lat);
				station.setStationID(item.getId());
				Intent intent = new Intent("com.brarafen.zsgj.guidcollect");
				// The Station travels through the shared application param, not as an intent
				// extra; the broadcast only signals that it is ready.
				SysApplication.getInstance().setParam(station);
				sendBroadcast(intent);
				finish();
			}
		});
		rb_right = (RadioButton) findViewById(R.id.radio_right);
		rb_right.setText("地图");
		rb_left = (RadioButton) findViewById(R.id.radio_left);
		rb_left.setText("站点");
		rbGroup = (RadioGroup) findViewById(R.id.tab_group);

		// Requires an extras bundle holding keyword, plus x and y as the search center.
		final String keyword = getIntent().getExtras().getString("keyword");
		int x = getIntent().getExtras().getInt("x");
		int y = getIntent().getExtras().getInt("y");
		final Point p = new Point(x, y);
		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_left) {
					items.clear();
					items.addAll(stations);
				} else if (checkedId == R.id.radio_right) {
					items.clear();
					// pois is created before the query starts, so switching tabs again while it
					// runs does not query twice; refreshResult fills the list later.
					if (pois == null) {
						pois = new ArrayList<Poi>();
						mPoiQuery.queryNearbyKeyword(keyword, p, null);
					} else {
						items.addAll(pois);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		PoiQueryInitParams poiQueryInitParams = new PoiQueryInitParams();
		mPoiQuery = PoiQuery.getInstance();
		try {
			// 初始化PoiQuery
			PoiQuery.init(poiQueryInitParams);
			// Query mode follows the user's offline setting: 1 when it is on, 0 otherwise.
			// Failures in init or setMode are ignored.
			if (SysApplication.user.isOpenOffline()) {
				mPoiQuery.setMode(1);
			} else {
				mPoiQuery.setMode(0);
			}
		} catch (Exception e) {
		}
		mPoiQuery.setCallback(this);
		// The same dialog covers the station load and any later nearby query.
		mDialog = UIHelper.progressDialog(this, "正在加载...");

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					List<Station> list = ApiClient.getStationList(keyword);
					msg.what = 1;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. what 1 carries
	 * the station list; -1 carries an AppException, which is shown as a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.cancel();
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				ArrayList<Station> list = (ArrayList<Station>) msg.obj;
				for (Station s : list) {
					Poi pi = new Poi();
					pi.setAddress(s.getMemo());
					pi.setName(s.getStationName());
					pi.setId(s.getStationID());
					// OriginPoint is "lng,lat" in degrees, scaled by 100000 and truncated, so
					// "113.5,22.25" becomes (11350000, 2225000).
					String[] pos = s.getOriginPoint().split(",");
					int x = (int) (Double.valueOf(pos[0]) * 100000);
					int y = (int) (Double.valueOf(pos[1]) * 100000);
					pi.setPoint(new Point(x, y));
					items.add(pi);
					stations.add(pi);
				}
				adapter.notifyDataSetChanged();
			} else {
				((AppException) msg.obj)
						.makeToast(SearchStationList.this);
			}
		};
	};

	@Override
	public void onPoiQuery(int event, int error, Object arg) {
		// Event 1 shows the progress dialog and event 4 adds the results. Event 2 cancels the
		// dialog and shows a toast for error 5 or error 2. Exceptions are printed.
		try {
			switch (event) {
			// 查询结果就绪
			case 4:
				refreshResult();
				break;
			// 开始查询
			case 1:
				mDialog.show();
				break;
			// 查询出错
			case 2:
				mDialog.cancel();
				switch (error) {
				case 5:
					showToast("网络错误");
					break;
				case 2:
					showToast("无搜索结果");
					break;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the current page's results, first to last index inclusive, to pois. It shows them
	 * only if the right tab is still checked, so results that arrive after a switch back to
	 * stations do not replace that list.
	 */
	private void refreshResult() {
		// 获取当前页的第一条的index
		int start = mPoiQuery.getCurrentPageFirstResultIndex();
		/* 获取当前页的最后一条的index */
		int end = mPoiQuery.getCurrentPageLastResultIndex();
		for (int i = start; i <= end; i++) {
			Poi poi = new Poi();
			PoiFavoriteInfo mPoiFavoriteInfo = mPoiQuery
					.getResultAsPoiFavoriteInfo(i);
			poi.setAddress(mPoiFavoriteInfo.fav.address);
			poi.setName(mPoiFavoriteInfo.fav.name);
			poi.setPoint(mPoiFavoriteInfo.fav.pos);
			pois.add(poi);
		}
		mDialog.cancel();
		if (rbGroup.getCheckedRadioButtonId() == R.id.radio_right) {
			items.clear();
			items.addAll(pois);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the query so later events are not delivered to it.
		mPoiQuery.setCallback(null);
		super.onDestroy();
	}
}
