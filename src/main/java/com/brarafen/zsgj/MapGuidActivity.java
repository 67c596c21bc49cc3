/*
 * Lets the user pick an origin and a destination for a transit-guide search and then opens the
 * route list. Each text field has a MyWatcher that clears the field's Station tag on every edit
 * and runs a background station query, whose results come back through handler into the suggestion
 * list. A chosen Station always reaches a field through updateEditText, which stores it as the
 * field's tag. The search button opens GuidList only when both tags are set, and it saves the pair
 * to history. The shared field tag records which field a later voice, chooser, broadcast or scan
 * result fills.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zsgj.map.MapChoosePoi;
import com.brarafen.zsgj.zxing.CaptureActivity;
import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.android.location.LocationListener;
import com.beldetec.SysApplication;
import com.beldetec.adapter.RouteAutoAdapter;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图导乘
 */
public class MapGuidActivity extends BusActivity{
	/**
	 * History list adapter; it shows the "name" value of each row in data.
	 */
	SimpleAdapter adapter = null;
	
	private TextView txt_title;
	private ReceiverCollect collectReceiver;
	private EditText origin_edit = null;
	private EditText dest_edit = null;
	private ListView autoList;
	private RouteAutoAdapter autoAdapter = null;
	/**
	 * History rows, each holding "name" for display and "obj" for the Station; queryNativeCollect
	 * rebuilds the list.
	 */
	ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Suggestion rows, each a one-entry map from station ID to Station; the handler fills it on
	 * what 1, and a text change or a pick clears it.
	 */
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	private ListView historyListView;// 历史记录列表
	private MyWatcher originWatcher;
	private MyWatcher destWatcher;
	private ImageButton btn_origin_collect = null;
	private ImageButton btn_dest_collect = null;
	/**
	 * Latest fix from either cell or GPS; it stays null until the first callback, and until then
	 * locationInfo does nothing.
	 */
	private Location myLocation;
	/**
	 * "origin" sends an asynchronous result to the origin field, and any other value sends it to
	 * the destination; it is copied from the clicked view's tag.
	 */
	private String tag;
	
	private CellLocationProvider mCellLocationProvider;
	private MyLocationListener mListener;
	private AlertDialog myDialog;		//选择弹出框
	private ProgressDialog mDialog;
	boolean isFocus = true; //edit获取焦点
	/**
	 * Stays true until the first location fix has been offered to an empty origin field.
	 */
	boolean isFirst = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_guid);
		txt_title = (TextView) findViewById(R.id.head_title);
		origin_edit = (EditText) findViewById(R.id.origin_search);// 出发地
		dest_edit = (EditText) findViewById(R.id.dest_search);// 目的地
		// One watcher per field, each holding its own EditText, so the same class serves both
		// fields.
		originWatcher = new MyWatcher(origin_edit);
		origin_edit.addTextChangedListener(originWatcher);
		origin_edit.setOnFocusChangeListener(onfocus);
		dest_edit.setOnFocusChangeListener(onfocus);
		destWatcher = new MyWatcher(dest_edit);
		dest_edit.addTextChangedListener(destWatcher);
		RelativeLayout title_layout= (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(R.drawable.title_gray);
		txt_title.setText("导乘");
		txt_title.setPadding(0, 0, 0, 0);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.BLACK);
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		btn_origin_collect= (ImageButton) findViewById(R.id.btn_origin_collect);
		btn_dest_collect = (ImageButton) findViewById(R.id.btn_dest_collect);
		historyListView = (ListView) findViewById(R.id.history_list);// 历史记录
		autoList = (ListView) findViewById(R.id.guid_searchList);//自动匹配查询
		// 历史记录适配器
		adapter = new SimpleAdapter(MapGuidActivity.this, data,
				R.layout.guid_history_item, new String[] { "name" }, new int[] {
				R.id.station_name });
		autoAdapter = new RouteAutoAdapter(this, items, R.layout.route_auto_item);
		autoList.setAdapter(autoAdapter);
		historyListView.setAdapter(adapter);
		autoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView name = (TextView) view.findViewById(R.id.route_name);
				// The picked Station is read from the tag of the row's name view.
				Station item = (Station) name.getTag();
				// The pick goes to the origin only if that field has focus; otherwise it goes to
				// the destination.
				if (origin_edit.isFocused()) {
					updateEditText(item, null);
				} else {
					updateEditText(null, item);
				}
				// Clearing items empties the suggestion list once a station is chosen.
				items.clear();
				autoAdapter.notifyDataSetInvalidated();
			}
		});
		btn_origin_collect.setOnClickListener(OnCollectListener);
		btn_dest_collect.setOnClickListener(OnCollectListener);
		// ReceiverCollect answers this action by reading the Station from the application-wide
		// parameter.
		IntentFilter filter =new IntentFilter("com.brarafen.zsgj.guidcollect");
		collectReceiver = new ReceiverCollect();
		registerReceiver(collectReceiver, filter);
		//历史记录子项点击事件
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history entry packs both ends into one Station. For example, ID "12,34" and
				// name "Park → Mall" split into origin 12/Park and destination 34/Mall, and the
				// origin and destination points are taken separately.
				Station station =(Station)data.get(position).get("obj");
				String StationID = station.getStationID();
				String StationName= station.getStationName();
				Station orig = new Station();
				orig.setStationID(StationID.split(",")[0]);
				orig.setOriginPoint(station.getOriginPoint());
				orig.setStationName(StationName.split(" → ")[0]);
				Station dest = new Station();
				dest.setStationID(StationID.split(",")[1]);
				dest.setOriginPoint(station.getDestPoint());
				dest.setStationName(StationName.split(" → ")[1]);
				// Both fields are filled before the title is built, so the title uses the names
				// just set.
				updateEditText(orig, dest);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("orig", orig.getOriginPoint());
				map.put("dest", dest.getOriginPoint());
				map.put("title", origin_edit.getText().toString()+"→"+dest_edit.getText().toString());
				// A history pick opens the route list at once, without the search button and
				// without saving history again.
				UIHelper.startActivity(MapGuidActivity.this, GuidList.class, map);
			}
		});
		queryNativeCollect();
		initLocation();
	}
	private void initLocation() {
		try {
			mListener = new MyLocationListener();
			// Any exception is only printed, so the screen still works without location. If the
			// constructor fails, the field stays null, which onDestroy checks.
			mCellLocationProvider = new CellLocationProvider(MapGuidActivity.this, "YOUR_MAPBAR_KEY");
			mCellLocationProvider.addLocationListener(mListener);
			mCellLocationProvider.enableLocation();
			mCellLocationProvider.enableGPS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles layout buttons that come in origin and destination pairs; the view tag "origin"
	 * tells them apart.
	 */
	public void onClick(View v) {
		int id = v.getId();
		// The stop board needs a Station with an ID; a map point or "my location" has none and
		// only gets the toast.
		if (id == R.id.btn_pai || id == R.id.btn_pai1) {//站点牌
			if (v.getTag().toString().equals("origin")) {
				Station station=(Station) origin_edit.getTag();
				if (station!=null&&station.getStationID()!=null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("stationID", station.getStationID());
					map.put("stationName", station.getStationName());
					UIHelper.startActivity(MapGuidActivity.this, BusStopActivity.class, map);
				}else {
					showToast("该地址不为公交站点");
				}
			}else {
				Station station=(Station) dest_edit.getTag();
				if (station!=null&&station.getStationID()!=null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("stationID", station.getStationID());
					map.put("stationName", station.getStationName());
					UIHelper.startActivity(MapGuidActivity.this, BusStopActivity.class, map);
				}else {
					showToast("该地址不为公交站点");
				}
			}
		} else if (id == R.id.btn_guid_voice || id == R.id.btn_guid_voice1) { //语音搜索
			// The target is stored now because recognition results arrive later, in the listener.
			tag = v.getTag().toString();
			//处理搜索结果：
			UIHelper.voiceDialog(MapGuidActivity.this,
					new DialogRecognitionListener() {
						@Override
						public void onResults(Bundle results) {
							ArrayList<String> rs = results != null ? results
									.getStringArrayList("results_recognition") : null;
							if (rs != null && rs.size() > 0) {
								// 识别成功，显示第一个结果（去掉末尾一个字符）
								if (tag.equals("origin")) {
									// Setting the text fires the watcher, which clears the tag and
									// queries stations for the spoken words.
									origin_edit.setText(rs.get(0).substring(0,rs.get(0).length()-1));
								}else {
									dest_edit.setText(rs.get(0).substring(0,rs.get(0).length()-1));
								}
							}
						}
					});
		} else if (id == R.id.btn_switch) { //交换
			Object object =origin_edit.getTag();
			// A null tag on either side leaves the other field unchanged, so the swap is only
			// complete when both fields hold a Station.
			updateEditText((Station)dest_edit.getTag(), (Station)object);
		} else if (id == R.id.btn_guid_search) { //搜索
			Editable from_search = origin_edit.getText();
			Editable to_search = dest_edit.getText();
			// Checks run in order: empty text first, then an unresolved origin, then an unresolved
			// destination. Each unresolved field sends its typed text as a keyword to
			// SearchStationList, and only two resolved Stations start the route search.
			if (from_search.toString().equals("")) {
				showToast("请填写出发地");
			}else if(to_search.toString().equals("")){
				showToast("请填写目的地");
			}else if (origin_edit.getTag()==null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyword", from_search.toString());	
				UIHelper.startActivity(MapGuidActivity.this, SearchStationList.class, map);
			}else if (dest_edit.getTag()==null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyword", to_search.toString());	
				UIHelper.startActivity(MapGuidActivity.this, SearchStationList.class, map);
			}else {
				Station from =(Station)origin_edit.getTag();
				Station to = (Station)dest_edit.getTag();
				Map<String, Object> map = new HashMap<String, Object>();
				// The route list receives each end's origin point, not its ID.
				map.put("orig", from.getOriginPoint());
				map.put("dest", to.getOriginPoint());
				map.put("title", origin_edit.getText().toString()+"→"+dest_edit.getText().toString());
				UIHelper.startActivity(MapGuidActivity.this, GuidList.class, map);
				//保存导乘历史
				DatabaseUtil db = new DatabaseUtil(MapGuidActivity.this);
				db.open();
				db.insertGuidHistory(from, to);
				db.close();
				//刷新历史数据
				queryNativeCollect();
			}
		} else if (id == R.id.btn_select || id == R.id.btn_select1) {//地图--我的位置--二维码
			tag = v.getTag().toString();
			// The dialog is kept so OnClickChoose can close it.
			myDialog = UIHelper.chooseDialog(this, OnClickChoose);
		}
	}
	/**
	 * 选择事件监听
	 */
	View.OnClickListener OnClickChoose = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The target field marker goes along to the child screens.
			map.put("tag", tag);
			int id = v.getId();
			if (id == R.id.btn_map) {
				UIHelper.startActivity(MapGuidActivity.this, MapChoosePoi.class, map);
			} else if (id == R.id.btn_poi_location) {
				// locationInfo uses tag to pick the field for the current position.
				locationInfo();
			} else if (id == R.id.btn_collect) {
				UIHelper.startActivity(MapGuidActivity.this, GuidStationCollect.class, map);
			} else if (id == R.id.btn_poi_core) {
				 Intent intent = new Intent();
				 intent.putExtra("from", "guid");
				 intent.setClass(MapGuidActivity.this,CaptureActivity.class);
				 // Request code 1; onActivityResult tests only resultCode, not this code.
				 startActivityForResult(intent, 1);
			}
			// The chooser closes after any button, including unknown ones.
			myDialog.cancel();
		}
	};
	/**
	 * 查询历史记录
	 */
	private void queryNativeCollect() {
		// Rebuilt from the database on each call, so repeated calls never duplicate rows.
		data.clear();
		DatabaseUtil db = new DatabaseUtil(MapGuidActivity.this);
		db.open();
		List<Station> item = db.getAllGuidHistory();
		db.close();
		for (Station station : item) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", station.getStationName());
			map.put("obj", station);
			data.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChangedByCell( Location cellLocation) {
			myLocation = cellLocation;
			// Only the first fix, and only while the origin is still empty, fills a field; later
			// fixes just update myLocation.
			if (isFirst&&origin_edit.getTag()==null) {
				locationInfo();
				isFirst=false;
			}
		}

		@Override
		public void onLocationChangedByGPS(Location gpsLocation) {
			myLocation = gpsLocation;
			if (isFirst&&origin_edit.getTag()==null) {
				locationInfo();
				isFirst=false;
			}
		}
	}
	/**
	 * The network call runs off the UI thread; the result is posted to handler as what 1 with the
	 * list or what -1 with the AppException.
	 */
	public void queryStations(final String keyword){
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					List<Station> stations = ApiClient.getStationList(keyword);
					msg.what = 1;
					msg.obj = stations;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * what 1 fills suggestions, what 2 delivers a scanned station, and anything else is an error
	 * shown as a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				items.clear();
				@SuppressWarnings("unchecked")
				ArrayList<Station> stations = (ArrayList<Station>) msg.obj;
				Station item;
				Map<String, Object> map;
				for (int j = 0; j < stations.size(); j++) {
					map = new HashMap<String, Object>();
					item = stations.get(j);
					// Each row is keyed by its own station ID.
					map.put(item.getStationID(), item);
					items.add(map);
				}
				autoAdapter.notifyDataSetChanged();
			}else if (msg.what==2) {
				// Closes the progress dialog opened in onActivityResult before filling the field
				// chosen by tag.
				mDialog.dismiss();
				Station station = (Station) msg.obj;
				if (tag.equals("origin")) {
					updateEditText(station, null);
				}else {
					updateEditText(null, station);
				}
			}
			else {
				// Errors can also come from a suggestion query, where no progress dialog may
				// exist, hence the null check.
				if (mDialog != null) {
					mDialog.dismiss();
				}
				((AppException) msg.obj).makeToast(MapGuidActivity.this);
			}
		}
	};
	/**
	 * 更新站点列表中edittext的值
	 * @param orig
	 * @param dest
	 */
	private void updateEditText(Station orig,Station dest) {
		DatabaseUtil db = new DatabaseUtil(this);
		// Padding is given in dp and converted to pixels: 37 on the left and 40 on the right,
		// leaving room for the buttons.
		int right = UIHelper.dip2px(this, 40);
		int left = UIHelper.dip2px(this, 37);
		if (orig!=null) {
			// The watcher is detached while text and tag change. Otherwise beforeTextChanged would
			// clear the new tag and onTextChanged would start a needless query.
			origin_edit.removeTextChangedListener(originWatcher);
			origin_edit.setText(orig.getStationName());
			origin_edit.setTag(orig);
			origin_edit.addTextChangedListener(originWatcher);
			origin_edit.setPadding(left, 0, right, 0);
			btn_origin_collect.setVisibility(View.VISIBLE);
			// A red icon marks a point already in the collection.
			if (db.queryCollectGuid(orig.getOriginPoint())) {
				btn_origin_collect.setImageResource(R.drawable.favorites_red);
			}else {
				btn_origin_collect.setImageResource(R.drawable.favorites);
			}
		}
		if (dest!=null) {
			dest_edit.removeTextChangedListener(destWatcher);
			// The tag is set before the text here, but with the watcher detached the order does
			// not matter.
			dest_edit.setTag(dest);
			dest_edit.setText(dest.getStationName());
			dest_edit.addTextChangedListener(destWatcher);
			dest_edit.setPadding(left, 0, right, 0);
			btn_dest_collect.setVisibility(View.VISIBLE);
			if (db.queryCollectGuid(dest.getOriginPoint())) {
				btn_dest_collect.setImageResource(R.drawable.favorites_red);
			}else {
				btn_dest_collect.setImageResource(R.drawable.favorites);
			}
		}
	}
	/** 获取当前位置信息 **/
	public void locationInfo() {
		if (myLocation == null) {
			return;
		}
		Station mSta = new Station();
		mSta.setStationName("我的位置");
		// The point is stored as "longitude,latitude", for example 113.5 and 22.3 give
		// "113.5,22.3".
		mSta.setOriginPoint(myLocation.getLongitude()+","+myLocation.getLatitude());
		// On the first fix, tag may not be set yet, so isFirst sends the location to an empty
		// origin field.
		if (isFirst&&origin_edit.getTag()==null||tag.equals("origin")) {
			updateEditText(mSta,null);
		}else {
			updateEditText(null,mSta);
		}
	}
	class ReceiverCollect extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The Station comes through the application-wide parameter; tag chooses the field.
			Station sta = (Station) SysApplication.getInstance().getParam();
			if (tag.equals("origin")) {
				updateEditText(sta, null);
			}else {
				updateEditText(null, sta);
			}
		}
		
	}
	//自动匹配联网请求
	class MyWatcher implements TextWatcher {

		private String beforeText = "";
		private String afterText = "";
		private EditText edit = null;

		public MyWatcher(EditText edit) {
			this.edit = edit;
		}
		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {
				// Any change clears suggestions. Because beforeTextChanged has already nulled the
				// tag, every non-empty typed change starts a query.
				items.clear();
				if (!s.toString().equals("")&&edit.getTag()==null) {
					queryStations(s.toString());
				}
				autoAdapter.notifyDataSetChanged();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			// Editing invalidates the chosen station, so search falls back to a keyword lookup.
			edit.setTag(null);
		}

		@Override
		public void afterTextChanged(Editable s) {
			int right = UIHelper.dip2px(MapGuidActivity.this, 40);
			int left = UIHelper.dip2px(MapGuidActivity.this,37);
			// The favorites button shows only while the field holds a Station; the padding is the
			// same in both cases.
			if (edit.getTag()==null) {
				if (edit == origin_edit) {
					origin_edit.setPadding(left, 0, right, 0);
					btn_origin_collect.setVisibility(View.GONE);
				}else {
					dest_edit.setPadding(left, 0, right, 0);
					btn_dest_collect.setVisibility(View.GONE);
				}
		 }else {
			 if (edit == origin_edit) {
				 origin_edit.setPadding(left, 0, right, 0);
				 btn_origin_collect.setVisibility(View.VISIBLE);
			 }else {
				 dest_edit.setPadding(left, 0, right, 0);
				 btn_dest_collect.setVisibility(View.VISIBLE);
			 }
		 }
		}

	}
	View.OnFocusChangeListener onfocus = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// 40 dp is used as the right margin and as the default top margin. Focus on the
			// destination moves the list down to 90 dp, and the bottom margin is the top margin
			// plus the list height.
			int left = UIHelper.dip2px(MapGuidActivity.this, 40);
			int top = UIHelper.dip2px(MapGuidActivity.this, 40);
			if (v ==dest_edit) {
				//移动自动匹配列表；
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(autoList.getLayoutParams());
				if (hasFocus) {
					int top_hide = UIHelper.dip2px(MapGuidActivity.this, 90);
					lp.setMargins(lp.leftMargin, top_hide, left, top_hide+lp.height);
				}else {
					lp.setMargins(lp.leftMargin, top, left, top+lp.height);
				}
				ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(lp);
				autoList.setLayoutParams(params);
			}else {
				// Losing focus on the origin field leaves the list where it is.
				if (hasFocus) {
					ViewGroup.MarginLayoutParams  lp = new ViewGroup.MarginLayoutParams(autoList.getLayoutParams());
					lp.setMargins(lp.leftMargin, top, left, top+lp.height);
					ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(lp);
					autoList.setLayoutParams(params);
				}
			}
		}
	};
	
	View.OnClickListener OnCollectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DatabaseUtil db = new DatabaseUtil(MapGuidActivity.this);
			db.open();
			Station station;
			// The button's tag picks the field whose Station is collected.
			if ("origin".equals(v.getTag().toString())) {
				station =(Station) origin_edit.getTag();
			}else {
				station = (Station) dest_edit.getTag();
			}
			if (station.getOriginPoint()==null) {
				// Without an origin point, one is built as "x;y" from getPoint, a different
				// separator from the comma that locationInfo uses.
				station.setOriginPoint(station.getPoint().x+";"+station.getPoint().y);
			}
			long status =db.insertGuidCollect(station);
			db.close();
			// A non-zero insert result counts as success and turns the icon red.
			if (status!=0) {
				((ImageButton)v).setImageResource(R.drawable.favorites_red);
				Toast.makeText(MapGuidActivity.this, "站点收藏成功",0).show();
			}
		}
	};
	public void gotoNews(View view){
	}
	
	
	/***
	 * 扫描返回结果
	 */	
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			// Only resultCode 1 is handled. The scanned stationID is fetched on a thread, and
			// handler what 2 fills the field chosen by tag.
			if (resultCode==1) {
				mDialog = UIHelper.progressDialog(this, "正在加载数据...");
				final String stationId = intent.getStringExtra("stationID");
				new Thread() {
					public void run() {
						Message msg = new Message();
						try {
							Station station = ApiClient.getStationByID(stationId);
							msg.what = 2;
							msg.obj = station;
						} catch (AppException e) {
							e.printStackTrace();
							msg.what = -1;
							msg.obj = e;
						}
						handler.sendMessage(msg);
					}
				}.start();
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onDestroy() {
			// Stopping the provider and dropping its listeners ends callbacks after destroy; the
			// receiver registered in onCreate is removed here.
			if (mCellLocationProvider!=null) {
				mCellLocationProvider.disableLocation();
				mCellLocationProvider.clearLocationListener();
			}
			unregisterReceiver(collectReceiver);
			super.onDestroy();
		}
	
}
