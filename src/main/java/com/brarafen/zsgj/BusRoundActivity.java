/*
 * Map screen that finds the user's position, centres the map on it, and searches for nearby places
 * in two ways. Bus and service categories go to the server API on a background thread and come
 * back as Handler message 6. Keyword categories go to the map library's PoiQuery and come back
 * through onPoiQuery. Either way the results are drawn as numbered annotations and stored as the
 * SysApplication parameter for SearchPoiList, which is started for a result; onActivityResult then
 * centres on the picked place. A broadcast receiver keeps the title bar showing the latest news,
 * which gotoNews opens.
 */
package com.brarafen.zsgj;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zsgj.map.NaviMap;
import com.ellaza.android.location.CellLocationProvider;
import com.ellaza.android.location.LocationListener;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.poiquery.PoiFavoriteInfo;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.beldetec.SysApplication;
import com.beldetec.entity.BusNews;
import com.beldetec.entity.Poi;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRoundActivity extends BusActivity implements View.OnClickListener, PoiQuery.EventHandler {

	private MapSearchPopupWindow popWindow;
	private Point mPoint;
	Bundle bundle;
	/**
	 * Assigned only when the handler receives message 1, so every use of the renderer depends on
	 * that message having arrived first.
	 */
	private MapRenderer mRenderer;
	private MyLocationListener mListener;
	private CellLocationProvider mCellLocationProvider;
	/**
	 * While true, the next location fix recentres the map; it is cleared after the first fix and
	 * set again by the location button.
	 */
	private boolean isFirst = true;
	private NaviMap mapView;
	private Location myLocation;
	private PoiQuery mPoiQuery;
	private ProgressDialog mDialog;
	private ImageButton mZoomInImageView = null;
	private ImageButton mZoomOutImageView = null;
	private EditText keyWord = null;
	private ImageButton btn_neayby;
	/**
	 * Markers currently drawn, in the same order as the result list, so a 0-based list index from
	 * SearchPoiList selects the matching marker.
	 */
	List<Annotation> annotations = new ArrayList<Annotation>();
	/**
	 * Anchor point of the marker icon as a fraction of its width and height: horizontally centred,
	 * 82% of the way down.
	 */
	Vector2D pivot = new Vector2D(0.5f, 0.82f);
	private static final int SEARCH_NEARBY = 1;
	private static final int SEARCH_KEYWORD = 2;
	private TextView txt_title;
	private UpdateTitleBroadcast receiver;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle arg0) {
		bundle = arg0;
		super.onCreate(arg0);
		setContentView(R.layout.bus_round);
		txt_title = (TextView) findViewById(R.id.head_title);

		mZoomInImageView = (ImageButton) findViewById(R.id.btn_zoom_in);
		mZoomOutImageView = (ImageButton) findViewById(R.id.btn_zoom_out);
		keyWord = (EditText) findViewById(R.id.keyword);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView.setOnClickListener(this);

		btn_neayby = (ImageButton) findViewById(R.id.btn_nearby);
		init();
		receiver = new UpdateTitleBroadcast();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(receiver, new IntentFilter("com.brarafen.zsgj.titlenews"));
	}

	public void init() {
		try {
			// 根据地图id获取地图实例
			mapView = (NaviMap) this.findViewById(R.id.glView_location);
			mapView.setZoomHandler(handler);
			mPoint = new Point();
			initLocation(); // 获取定位信息
		} catch (Exception e) {
		}

		PoiQueryInitParams initParams = new PoiQueryInitParams();
		try {
			mPoiQuery = PoiQuery.getInstance();
			PoiQuery.init(initParams);
			// Mode 1 is chosen when the user enabled offline data, otherwise mode 0.
			if (SysApplication.user.isOpenOffline()) {
				mPoiQuery.setMode(1);

			} else {
				mPoiQuery.setMode(0);
			}
		} catch (Exception e1) {
			Log.i("---------------->>>>>", e1.toString());
		}

		mPoiQuery.setCallback(this);

		// This overrides the earlier choice: with a network the query uses mode 0, without one
		// mode 1.
		if (mapView.getNetworkStatus()) // 检测是否有网络
		{
			mPoiQuery.setMode(0);
		} else {
			mPoiQuery.setMode(1);
		}
	}

	private void initLocation() {
		// 定位服务的key
		String key = "YOUR_MAPBAR_LOCATION_KEY";
		try {
			// 实例MyListenr
			mListener = new MyLocationListener();
			// Cell and GPS providers feed the same listener, so whichever fix comes first
			// recentres the map.
			mCellLocationProvider = new CellLocationProvider(BusRoundActivity.this, key);// 实例化cll
			// 添加LocationListener对象
			mCellLocationProvider.addLocationListener(mListener);
			mCellLocationProvider.enableLocation();// 请求定位
			mCellLocationProvider.enableGPS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_location) {
			// The progress dialog is closed by the finally block in locationInfo when the next fix
			// arrives.
			isFirst = true;
			progressDialog("位置计算中，请稍后……");
		} else if (id == R.id.btn_zoom_in) {
			mapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
		} else if (id == R.id.btn_zoom_out) {
			mapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
		} else if (id == R.id.btn_guid) {
			UIHelper.startActivity(BusRoundActivity.this, MapGuidActivity.class, null);
		} else if (id == R.id.btn_search) {
			String keyword = keyWord.getText().toString();
			if (keyword.equals(""))
				showToast("请输入搜索内容");
			else {
				Intent intent = new Intent();
				intent.putExtra("more", true);
				intent.putExtra("keyword", keyword);
				// The map centre is passed in renderer units under the names lng/lat.
				intent.putExtra("lng", mRenderer.getWorldCenter().x);
				intent.putExtra("lat", mRenderer.getWorldCenter().y);
				intent.setClass(this, SearchPoiList.class);
				startActivityForResult(intent, SEARCH_KEYWORD);

			}
		} else if (id == R.id.btn_nearby) {
			Intent intent = new Intent();
			intent.setClass(this, SearchPoiList.class);
			startActivityForResult(intent, SEARCH_NEARBY);
		}
	}

	@Override
	public void onPoiQuery(int operation, int statusCode, Object result) {
		switch (operation) {

		case 2:
			try {

				if (mDialog != null) {
					mDialog.dismiss();
				}

				switch (statusCode) {
				case 5:
					Toast.makeText(this, "网络错误", 0).show();
					break;
				case 2:
					Toast.makeText(this, "无搜索结果", 0).show();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 3:

			try {
				if (mDialog != null) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 4:

			try {
				List<Poi> pois = new ArrayList<Poi>();
				int startIndex = mPoiQuery.getCurrentPageFirstResultIndex();
				int endIndex = mPoiQuery.getCurrentPageLastResultIndex();
				// The page bounds are inclusive: a start of 0 and an end of 9 give 10 results.
				for (int i = startIndex; i <= endIndex; i++) {
					Poi poi = new Poi();
					PoiFavoriteInfo info = mPoiQuery.getResultAsPoiFavoriteInfo(i);
					poi.setAddress(info.fav.address);
					poi.setName(info.fav.name);
					poi.setPoint(info.fav.pos);
					pois.add(poi);
				}
				// 向activity传递当前的结果
				SysApplication.getInstance().setParam(pois);
				if (pois.size() > 0) {
					btn_neayby.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(this, SearchPoiList.class);
					startActivityForResult(intent, SEARCH_NEARBY);
				} else
					Toast.makeText(this, "未搜索的信息！", 0).show();
				// Old markers are removed before new ones are added. Result i is labelled i+1, so
				// the first place shows "1".
				for (Annotation annotation : annotations)
					mRenderer.removeAnnotation(annotation);
				annotations.clear();
				for (int i = 0; i < pois.size(); i++) {
					Poi item = pois.get(i);
					addPoint(item, i + 1);
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 6:

			try {
				PoiFavorite poi = mPoiQuery.getReverseGeocoderResult();
				mRenderer.setWorldCenter(poi.pos);
				mapView.setCarPosition(poi.pos);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 7:

			try {

				if (mDialog != null) {
					mDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

	}

	public void queryNearBy(final String funName) {
		// The API call runs off the UI thread and reports back through the handler: 6 with the
		// list, or -1 with the exception. -1 has no case, so it only dismisses the dialog.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// 查询周边设施信息
				try {
					// 获取网络接口数据结果
					Point point = mRenderer.getWorldCenter();
					List<Poi> pois = ApiClient.getNearByList(funName, point);
					// 封装结果
					msg.what = 6;
					msg.obj = pois;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// 发送消息给Handler
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void locationInfo(Location location) {
		try {
			if (null != location) {
				// Degrees are scaled by 100000 and truncated to int, so a longitude of 120.5
				// becomes 12050000, matching the renderer's integer points.
				mPoint.set((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));// 设置当前定位点经纬度，注意mPoint可以定义为全局变量
				mRenderer.setWorldCenter(mPoint);
				mapView.setCarPosition(mPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The dialog is dismissed even when the location is null or centring fails.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Created on the UI thread, so every message runs there. Whatever the message, handleMessage
	 * ends by dismissing any open progress dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Fixed starting centre, applied when the map reports it is ready.
				Point p = new Point(12028540, 3192004);
				mRenderer = mapView.getMapRenderer();
				mRenderer.setWorldCenter(p);
				break;
			case 2:
				Bundle data = msg.getData();
				// Sent by NaviMap through setZoomHandler; each flag says whether that zoom
				// direction is still possible.
				boolean zoomIn = data.getBoolean("zoomIn");
				boolean zoomOut = data.getBoolean("zoomOut");
				mZoomInImageView.setEnabled(zoomIn);
				mZoomOutImageView.setEnabled(zoomOut);
				break;
			case 3:
				// The popup gets two listeners: onItemClick for the category list and
				// clickListener for keyword buttons with a radius.
				popWindow = new MapSearchPopupWindow(BusRoundActivity.this, onItemClick, clickListener);
				popWindow.showAtLocation((View) BusRoundActivity.this.findViewById(R.id.main_map), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case 5:
				PoiFavorite fav = (PoiFavorite) msg.obj;
				// With no fix yet the origin stays empty. The destination divides by 100000.0 to
				// get degrees back, so x 12050000 becomes "120.5".
				String orig = "";
				if (myLocation != null)
					orig = myLocation.getLongitude() + "," + myLocation.getLatitude();
				String dest = fav.pos.x / 100000.0 + "," + fav.pos.y / 100000.0;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orig", orig);
				params.put("dest", dest);
				params.put("title", "当前位置→" + fav.name);
				UIHelper.startActivity(BusRoundActivity.this, GuidList.class, params);
				break;
			case 6:
				// 绘制覆盖物图层
				List<Poi> pois = (List<Poi>) msg.obj;
				// 向activity传递当前的结果
				SysApplication.getInstance().setParam(pois);
				if (pois.size() > 0) {
					btn_neayby.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(BusRoundActivity.this, SearchPoiList.class);
					startActivityForResult(intent, SEARCH_NEARBY);
				} else
					Toast.makeText(BusRoundActivity.this, "未搜索的信息！", 0).show();
				for (Annotation annotation : annotations)
					mRenderer.removeAnnotation(annotation);
				annotations.clear();
				// Same marker refresh as operation 4 in onPoiQuery, here fed by the server API
				// results.
				for (int i = 0; i < pois.size(); i++) {
					Poi item = pois.get(i);
					addPoint(item, i + 1);
				}
				break;
			}
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

	};

	/**
	 * Positions 0–2 go through queryNearBy to the server API; positions 3–6 run a PoiQuery keyword
	 * search around the map centre. The dialog shown first is closed when the result arrives.
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			progressDialog("正在加载数据,请稍等.....");
			switch (position) {
			case 0:
				queryNearBy("Query_NearbyStatInfo");
				break;
			case 1: // 自行车
				queryNearBy("Query_NearbyHireCycleInfo");
				break;
			case 2:
				queryNearBy("Query_NearbyICInfo");
				break;
			case 3: // 美食
				mPoiQuery.queryNearbyKeyword("美食", mRenderer.getWorldCenter(), null);
				break;
			case 4: // 宾馆
				mPoiQuery.queryNearbyKeyword("酒店", mRenderer.getWorldCenter(), null);
				break;
			case 5: // 银行
				mPoiQuery.queryNearbyKeyword("银行", mRenderer.getWorldCenter(), null);
				break;
			case 6: // 休闲娱乐
				mPoiQuery.queryNearbyKeyword("休闲娱乐", mRenderer.getWorldCenter(), null);
				break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The view's tag gives the search keyword and its id gives the radius: ids 0–6 map to
			// 100, 200, 500, 1000, 1500, 2000 and 2500, so id 2 searches within 500. Any other id
			// is passed on unchanged as the radius.
			String key = view.getTag().toString();
			int forcus = view.getId();
			switch (forcus) {
			case 0:
				forcus = 100;
				break;
			case 1:
				forcus = 200;
				break;
			case 2:
				forcus = 500;
				break;
			case 3:
				forcus = 1000;
				break;
			case 4:
				forcus = 1500;
				break;
			case 5:
				forcus = 2000;
				break;
			case 6:
				forcus = 2500;
				break;
			}
			mPoiQuery.setQueryParams(7, forcus);
			mPoiQuery.queryNearbyKeyword(key, mRenderer.getWorldCenter(), null);
		}
	};

	private void progressDialog(String mesg) {
		// Each call creates a new dialog and overwrites the field, so only the newest one is
		// dismissed later.
		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage(mesg);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChangedByCell(Location location) {
			// Only the first fix after start or after the location button moves the map.
			// myLocation is updated on every fix and later used as the route origin.
			if (isFirst) {
				locationInfo(location);
				isFirst = false;
			}
			myLocation = location;
		}

		@Override
		public void onLocationChangedByGPS(Location location) {
			if (isFirst) {
				locationInfo(location);
				isFirst = false;
			}
			myLocation = location;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (null != mapView) {
			mapView.onDestroy();
		}
		mapView = null;
		// The map, PoiQuery and location provider are released only here, after the receiver is
		// unregistered.
		PoiQuery.cleanup();
		if (null != mCellLocationProvider) {
			mCellLocationProvider.disableLocation();
			mCellLocationProvider.clearLocationListener();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode. Code 1 picks one of the listed results: an
		// index inside the list centres an existing marker, otherwise a new marker numbered size+1
		// is appended. Code 2 replaces all markers with the single returned place.
		switch (resultCode) {
		case 1:
			popWindow.dismiss();
			int index = data.getExtras().getInt("index");
			if (index < annotations.size()) {
				Annotation ann = annotations.get(index);
				mRenderer.setWorldCenter(ann.getPosition());
				ann.showCallout(true);
			} else {
				String name = data.getExtras().getString("name");
				String addr = data.getExtras().getString("address");
				int lng = data.getExtras().getInt("lng");
				int lat = data.getExtras().getInt("lat");

				Point point = new Point(lng, lat);
				Poi poi = new Poi();
				poi.setAddress(addr);
				poi.setName(name);
				poi.setPoint(point);
				Annotation ann = addPoint(poi, annotations.size() + 1);
				ann.showCallout(true);
			}
			break;

		case 2:
			for (Annotation annotation : annotations)
				mRenderer.removeAnnotation(annotation);
			annotations.clear();
			String name = data.getExtras().getString("name");
			String addr = data.getExtras().getString("address");
			int lng = data.getExtras().getInt("lng");
			int lat = data.getExtras().getInt("lat");

			Point point = new Point(lng, lat);
			Poi poi = new Poi();
			poi.setAddress(addr);
			poi.setName(name);
			poi.setPoint(point);
			Annotation ann = addPoint(poi, annotations.size() + 1);
			ann.showCallout(true);
			break;
		}
		// PoiQuery comes from getInstance, so the callback is pointed back at this activity each
		// time another screen returns.
		mPoiQuery.setCallback(this);
	}

	/**
	 * 添加坐标标点 设置标点内容
	 * 
	 */
	public Annotation addPoint(Poi poi, int index) {

		// Creates the marker, adds it to both the renderer and the annotations list, and recentres
		// the map on it. The caller chooses the number drawn on the icon.
		Annotation annotation = new Annotation(2, poi.getPoint(), 1201, pivot);
		CalloutStyle calloutStyle = annotation.getCalloutStyle();

		calloutStyle.anchor.set(0.5f, 0);
		calloutStyle.leftIcon = 101;
		calloutStyle.rightIcon = 99; // Image ID
		annotation.setCalloutStyle(calloutStyle);
		annotation.setTitle(poi.getName());
		annotation.setSubtitle(poi.getAddress());
		// The index is drawn in opaque white (ARGB 0xffffffff) near the icon's upper centre.
		annotation.setIconText(index + "", 0xffffffff, new Vector2D(0.48f, 0.38f));
		annotation.setIconTextSize(16);
		mRenderer.addAnnotation(annotation);
		annotations.add(annotation);
		mRenderer.setWorldCenter(poi.getPoint());
		return annotation;
	}

	public void gotoNews(View view) {
		// 获取存储在按钮中的BusNews实例
		if (view.getTag() != null) {
			SysApplication.getInstance().setParam(view.getTag());
			UIHelper.startActivity(this, BusNewsDetails.class, null);
		}
	}

	class UpdateTitleBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a BusNews from the "news_title", "content" and "date" extras and keeps it as
			// the title view's tag so gotoNews can hand it to BusNewsDetails.
			String title = intent.getExtras().getString("news_title");
			String content = intent.getExtras().getString("content");
			String date = intent.getExtras().getString("date");
			txt_title.setText(title);
			BusNews news = new BusNews();
			news.setContent(content);
			news.setTitle(title);
			news.setDate(date);
			txt_title.setTag(news);
		}

	}
}
