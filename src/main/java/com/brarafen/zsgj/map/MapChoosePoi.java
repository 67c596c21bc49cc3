/*
 * Lets the user pick a point on a map and hands it back as a Station. Messages posted to the
 * handler given to the map view drive the screen: one places a titled marker at a fixed start
 * point, one enables or disables the zoom buttons, and a gesture message moves the marker and
 * requests a reverse geocode whose answer titles the marker in onPoiQuery. A message carrying a
 * PoiFavorite stores the point as the app param, broadcasts, and closes the screen. PoiQuery is
 * set up in init and released in onDestroy.
 */
package com.brarafen.zsgj.map;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.BusActivity;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQuery.EventHandler;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.beldetec.SysApplication;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;

public class MapChoosePoi extends BusActivity implements OnClickListener, EventHandler {
	private NaviMap mapView;
	private ImageButton mZoomInImageView = null;
	private ImageButton mZoomOutImageView = null;
	/**
	 * The single marker on this map. It is created by the ready message, so the gesture path and
	 * onPoiQuery depend on that message having run first.
	 */
	private Annotation mAnnotation = null;
	private Point mClickPoint = null;
	private PoiQuery mPoiQuery;
	private MapRenderer mRenderer;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.map_select_poi);
        ImageButton back = (ImageButton) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.head_title);
		title.setText("地图选点");
		title.setGravity(Gravity.CENTER);
        mZoomInImageView = (ImageButton) findViewById(R.id.btn_zoom_in_poi);
		mZoomOutImageView = (ImageButton) findViewById(R.id.btn_zoom_out_poi);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView.setOnClickListener(this);
        init();
	}

	public void init(){
		try {
			mapView = (NaviMap) findViewById(R.id.select_poi_mapView);
			mapView.setZoomHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PoiQueryInitParams param = new PoiQueryInitParams();
		try {
			// The instance is taken before init, which the licence gate may refuse. Mode 1 is chosen
			// when the user's offline option is on, mode 0 otherwise.
			mPoiQuery = PoiQuery.getInstance();
			PoiQuery.init(param);
			if(SysApplication.user.isOpenOffline()){
				mPoiQuery.setMode(1);
			}else{
				mPoiQuery.setMode(0);
			}
		} catch (Exception e) {
		}
		mPoiQuery.setCallback(this);
		// Network status then overrides the mode picked from the offline option: online selects
		// mode 0 and offline selects mode 1.
		if(mapView.getNetworkStatus()){
			mPoiQuery.setMode(0);
		}else{
			mPoiQuery.setMode(1);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The map is ready. The centre, the car position and the marker all start at the same
			// fixed point, and the callout stays hidden until a geocode result names it.
			case 1:
				Point worldCenterPoint = new Point(12028540, 3192004);
				mRenderer = mapView.getMapRenderer();
				mRenderer.setWorldCenter(worldCenterPoint);
				mapView.setCarPosition(worldCenterPoint);
				// 锚点。
				Vector2D iconVector = new Vector2D(0.5f, 0.0f);
				mAnnotation = new Annotation(1, worldCenterPoint,
						1101, iconVector);
				CalloutStyle calloutStyle = mAnnotation.getCalloutStyle();
				calloutStyle.leftIcon = 0;
				calloutStyle.rightIcon = 0;
				mAnnotation.setCalloutStyle(calloutStyle);
				mAnnotation.setTitle("选点");
				mRenderer.addAnnotation(mAnnotation);
				mAnnotation.showCallout(false);
				break;
			case 2:
				Bundle bundle = msg.getData();
				mZoomInImageView.setEnabled(bundle.getBoolean("zoomIn"));
				mZoomOutImageView.setEnabled(bundle.getBoolean("zoomOut"));
				break;
			case 4:
				PoiFavorite po = (PoiFavorite) msg.obj;
				Point pos = po.pos;				
				Station s = new Station();
				s.setStationName(po.name);
				s.setMemo(po.address);
				// Each coordinate is divided by 100000 to build the "x,y" origin. For example, a
				// position of (11350000, 2250000) gives "113.5,22.5".
				s.setOriginPoint((double)pos.x/100000+","+(double)pos.y/100000);				
				SysApplication.getInstance().setParam(s);
				// The station is stored in the app param before the broadcast is sent, and then
				// the screen closes.
				Intent intent = new Intent("com.brarafen.zsgj.guidcollect");
				sendBroadcast(intent);
				finish();
				break;
			case 7://手势
				Point pp = (Point) msg.obj;
				// The geocode is only requested here and its answer arrives later in onPoiQuery.
				// The marker, map centre and car position move to the gesture point at once.
				mPoiQuery.reverseGeocode(pp, null);
				mAnnotation.setPosition(pp);
				mRenderer.setWorldCenter(pp);
				mapView.setCarPosition(pp);
				break;
			}
		}
	};

	public void onClick(View v) {
		if(v.getId() == R.id.btn_zoom_in_poi){
			mapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
		}else if(v.getId() == R.id.btn_zoom_out_poi){
			mapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
		}
	}

	@Override
	public void onPoiQuery(int resultType, int errorCode, Object result) {
		// Only result type 6 is handled; it renames the marker and opens its callout.
		if (resultType == 6) {
			PoiFavorite poi = mPoiQuery.getReverseGeocoderResult();
			mAnnotation.setTitle(poi.name);
			mAnnotation.showCallout(true);
		}
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and the fields are cleared before PoiQuery.cleanup runs.
		super.onDestroy();
		if(mapView != null){
			mapView.onDestroy();
		}
		mapView = null;
		mAnnotation = null;
		mZoomInImageView = null;
		mZoomOutImageView = null;
		PoiQuery.cleanup();
	}
	
}
