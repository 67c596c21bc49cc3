/*
 * Draws either one bus route or a multi-leg travel plan on the map, chosen by the shape of the app
 * param read when the map signals ready. For a route, a background thread fetches line geometry
 * keyed by segment ID, and the result draws the line and starts a polling thread that refreshes
 * live bus markers through loopHandler. For a plan, the walking and bus legs are drawn directly
 * from the list. Station markers carry their index as a tag, and a message with that index opens
 * the stop screen. The flag, runRoute and stations fields are shared between the UI handlers and
 * the background threads.
 */
package com.brarafen.zsgj.map;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.brarafen.zsgj.BusStopActivity;
import com.brarafen.zsgj.api.ApiClient;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2D;
import com.beldetec.SysApplication;
import com.beldetec.entity.RealBus;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.WalkRoute;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapRouteLine extends BusActivity implements OnClickListener {
	private NaviMap mapView;
	private ImageButton mZoomInImageView = null, btn_route_change;
	private ImageButton mZoomOutImageView = null;
	private MapRenderer mRenderer;
	private List<Station> stations = null;
	private Route runRoute;
	/**
	 * The polling loop runs while this is true. Only onDestroy clears it.
	 */
	private boolean flag = true;
	/**
	 * The delay before each poll. It is 0 until the first bus result is handled and 10000 ms
	 * afterwards.
	 */
	private int sleepTime = 0;
	private TextView title;
	/**
	 * Markers are kept in these lists so that each redraw can remove the previous set first.
	 */
	private List<Annotation> busAnns = null, stationAnns;
	/**
	 * Holds only the most recently drawn polyline, which is the one addRouteLine removes before
	 * redrawing.
	 */
	private PolylineOverlay lineOverlay = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_select_poi);
		ImageButton back = (ImageButton) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.head_title);
		title.setGravity(Gravity.CENTER);
		// Created here because addOverlay iterates it before adding any markers.
		stationAnns = new ArrayList<Annotation>();
		mZoomInImageView = (ImageButton) findViewById(R.id.btn_zoom_in_poi);
		mZoomOutImageView = (ImageButton) findViewById(R.id.btn_zoom_out_poi);
		mZoomInImageView.setOnClickListener(this);
		mZoomOutImageView.setOnClickListener(this);
		init();
	}

	public void init() {
		try {
			mapView = (NaviMap) findViewById(R.id.select_poi_mapView);
			mapView.setZoomHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int retCode = msg.what;
			switch (retCode) {
			case 1:
				mRenderer = mapView.getMapRenderer();
				mRenderer.setZoomLevel(4);

				Object obj = SysApplication.getInstance().getParam();
				stations = new ArrayList<Station>();
				// A Map param means a single route with a "running" direction and an optional
				// "stopping" direction. Any other param is treated as a list of plan legs.
				if (obj instanceof Map) {
					Map<String, Route> m = (HashMap<String, Route>) obj;
					runRoute = m.get("running");
					stations.addAll(runRoute.getStations());
					if (m.containsKey("stopping")) {
						// 显示站点反向
						btn_route_change = (ImageButton) findViewById(R.id.btn_route_change);
						btn_route_change.setVisibility(View.VISIBLE);
						btn_route_change
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The button tag holds the direction not shown, so each
										// click swaps the two. For example, with tag B and
										// runRoute A, one click leaves tag A and runRoute B. No
										// refetch happens, because the fetched map already holds
										// the points for both segment IDs.
										Route ff = (Route) v.getTag();
										v.setTag(runRoute);
										runRoute = ff;
										stations.clear();
										stations.addAll(runRoute.getStations());
										addRouteLine();
									}
								});
						btn_route_change.setTag(m.get("stopping"));
					}
					title.setText(runRoute.getRouteName());
					loadRouteLine();
				} else {
					title.setText("导乘方案");
					List<Object> list = (ArrayList<Object>) obj;
					// The plan view is centred on the x and y intent extras rather than on the
					// drawn line.
					int x = MapRouteLine.this.getIntent().getExtras()
							.getInt("x");
					int y = MapRouteLine.this.getIntent().getExtras()
							.getInt("y");
					mRenderer.setWorldCenter(new Point(x, y));
					for (int i = 0; i < list.size(); i++) {
						Object o = list.get(i);
						if (o instanceof WalkRoute) {
							WalkRoute rr = (WalkRoute) o;
							List<Point> points = rr.getPoints();
							// Only the first and last walking legs add a station: index 0 adds a
							// start station at the leg's first point, and the last index adds an
							// end station at its last point. For example, with [walk, bus, walk],
							// the stations are the start, the bus route's stops, and then the end.
							// A one-element list gets only a start station.
							if (i == 0) {
								Station s = new Station();
								s.setStationName("起点");
								s.setPoint(points.get(0));
								stations.add(s);
							} else if (i == list.size() - 1) {
								Station s = new Station();
								s.setStationName("终点");
								s.setPoint(points.get(points.size() - 1));
								stations.add(s);
							}
							drawLine(points, Color.rgb(182, 88, 218));
						} else {
							Route r = (Route) o;
							stations.addAll(r.getStations());
							drawLine(r.getPoints(), Color.BLUE);
						}
					}
					addOverlay();
				}
				break;
			case 5:
				// arg1 is used as an index into stations, which is the same index each station
				// marker carries as its tag.
				int i = msg.arg1;
				Station s = stations.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("stationID", s.getStationID());
				map.put("stationName", s.getStationName());
				UIHelper.startActivity(MapRouteLine.this,
						BusStopActivity.class, map);
				finish();
				break;
			case 2:
				Bundle bundle = msg.getData();
				mZoomInImageView.setEnabled(bundle.getBoolean("zoomIn"));
				mZoomOutImageView.setEnabled(bundle.getBoolean("zoomOut"));
				break;
			case 7:// 路线图
				// The fetched line points are kept in the field so that a direction switch can
				// redraw without a new request. Each message 7 also starts one polling thread.
				MapRouteLine.this.map = (HashMap<String, List<Point>>) msg.obj;
				addRouteLine();
				busAnns = new ArrayList<Annotation>();
				new Thread(loopRunnable).start();
				break;
			case -1:
				((AppException) msg.obj).makeToast(MapRouteLine.this);
				break;
			}
		}
	};

	/**
	 * Redraws the current direction's line. The segment points are copied so that adding the first
	 * and last station points does not change the stored map. For example, 8 segment points become
	 * 10, and the centre is set on the point at index 5.
	 */
	private void addRouteLine() {
		if (lineOverlay != null) {
			mRenderer.removeOverlay(lineOverlay);
		}
		List<Point> points = new ArrayList<Point>(map.get(runRoute.getSegmentID()));
		points.add(0, stations.get(0).getPoint());
		points.add(stations.get(stations.size() - 1).getPoint());

		Point cpoint = points.get(points.size() / 2);		
		mRenderer.setWorldCenter(cpoint);		
		drawLine(points, Color.rgb(80, 191, 57));
		addOverlay();
	}

	/**
	 * Line points by segment ID. The field is set by message 7 and read by addRouteLine.
	 */
	private Map<String, List<Point>> map = null;

	/**
	 * The network call runs off the UI thread. Its result reaches the handler as message 7 with
	 * the map, or as message -1 with the AppException.
	 */
	private void loadRouteLine() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Map<String, List<Point>> map = ApiClient.getRouteLine(runRoute.getRouteID());
					msg.what = 7;
					msg.obj = map;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void drawLine(List<Point> ps, int color) {
		Point[] pst = ps.toArray(new Point[ps.size()]);
		lineOverlay = new PolylineOverlay(pst, false);
		lineOverlay.setColor(color);
		lineOverlay.setStrokeStyle(0);
		lineOverlay.setWidth(7);
		mRenderer.addOverlay(lineOverlay);
	}

	Vector2D pivot = new Vector2D(0.5f, 0.6f);

	/**
	 * Replaces all station markers. The first station gets icon 2001, the last gets 2002 and the
	 * others get 1003, so with a single station j is 0 and it gets 2001. A callout right icon
	 * appears only when the station has an ID, and each marker is tagged with its index.
	 */
	private void addOverlay() {
		for (Annotation ann : stationAnns) {
			mRenderer.removeAnnotation(ann);
		}
		stationAnns.clear();		
		Vector2D vec = new Vector2D(0.5f, 0.f);
		for (int j = 0; j < stations.size(); j++) {
			Station s = stations.get(j);
			String sid = s.getStationID();
			int icon = 1003;
			if (j == 0)
				icon = 2001;
			else if (j == stations.size() - 1)
				icon = 2002;
			Annotation ano = new Annotation(2, s
					.getPoint(), icon, pivot);
			CalloutStyle callouts = ano.getCalloutStyle();
			callouts.leftIcon = 0;
			callouts.rightIcon = (sid == null ? 0 : 98);
			ano.setCalloutStyle(callouts);
			ano.setTitle(s.getStationName());
			ano.setIconText(s.getStationName(), Color.RED, vec);
			ano.setTag(j);
			mRenderer.addAnnotation(ano);
			stationAnns.add(ano);
		}
	}

	/**
	 * Receives the polling thread's results and rebuilds the bus markers, each titled with the
	 * bus's next-station text.
	 */
	Handler loopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// After onDestroy clears flag, results that arrive late are dropped, and so are
				// results fetched for the direction shown before a switch.
				if (flag && runRoute.getSegmentID().equals(msg.getData().getString("segmentId"))) {
					ArrayList<RealBus> list = (ArrayList<RealBus>) msg.obj;
					for (Annotation ann : busAnns) {
						mRenderer.removeAnnotation(ann);
					}
					busAnns.clear();
					for (int i = 0; i < list.size(); i++) {
						RealBus rb = list.get(i);
						Annotation a1 = new Annotation(
								3, rb.getPoint(),
								1004, pivot);
						a1.setTitle(rb.getNextStaInfo());
						a1.setSubtitle(rb.getBusName()+":"+title.getText());
						mRenderer.addAnnotation(a1);
						busAnns.add(a1);
					}
					// 首次立即刷新，之后每10秒轮询一次
					if (sleepTime == 0) {
						sleepTime = 10000;
					}
				}
			} else if (msg.what == -1) {
				((AppException) msg.obj).makeToast(MapRouteLine.this);
			}
		}
	};

	Runnable loopRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs until onDestroy clears flag. sleepTime is 0 until the first result is handled,
			// so the first request is made at once and later ones every 10000 ms.
			while (flag) {
				Message msg = new Message();
				boolean failed = false;
				try {
					Thread.sleep(sleepTime);
					// The segment ID is captured in the message before the request, so loopHandler
					// can compare it with the direction current when the result arrives.
					msg.getData().putString("segmentId", runRoute.getSegmentID());
					List<RealBus> list = ApiClient
							.getDetailByRouteID(runRoute
									.getRouteID(), msg.getData().getString("segmentId"));
					msg.what = 1;
					msg.obj = list;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
					failed = true;
				}
				loopHandler.sendMessage(msg);
				// After a failure the thread waits an extra 10000 ms. Because sleepTime stays 0
				// until a result is accepted, early failures are also retried at 10-second
				// intervals.
				if (failed) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_zoom_in_poi) {
			mapView.mapZoomIn(mZoomInImageView, mZoomOutImageView);
		} else if (v.getId() == R.id.btn_zoom_out_poi) {
			mapView.mapZoomOut(mZoomInImageView, mZoomOutImageView);
		}
	}

	@Override
	public void onDestroy() {
		// The flag is cleared first so that the polling thread exits at its next loop check.
		flag = false;
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
		mapView = null;
	}

}
