/*
 * Shows the user's saved favourites in three tabs: guide plans (Station entries), saved stops and
 * lines (Route entries), and saved news. loadCollect reads all three lists from DatabaseUtil. The
 * first two tabs share guidListView, whose adapter is backed by collects, and a tab change refills
 * collects from stations or routes; the news tab only swaps in newsListView. A swipe-revealed
 * right action deletes an entry from the database and from the lists. Tapping an entry opens the
 * matching stop, line, guide or news screen, handing data over through the application-wide param
 * or an extras map.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.ggfl.view.SlideDeleteListView;
import com.beldetec.SysApplication;
import com.beldetec.adapter.CollectAdapter;
import com.beldetec.adapter.NewsCollectAdapter;
import com.beldetec.entity.BusNews;
import com.beldetec.entity.GuidRoute;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusMyCollect extends BusActivity {
	
	private TextView txt_title = null;
	private SlideDeleteListView guidListView = null;
	private SlideDeleteListView newsListView = null;
	private CollectAdapter adapter = null;
	private NewsCollectAdapter newsAdapter = null;
	/**
	 * Backing list of the shared adapter, filled with a copy of whichever of stations or routes
	 * the selected tab shows, in the same order, so a position in it also indexes that source
	 * list.
	 */
	private List<Object> collects = new ArrayList<Object>();
	private List<Station> stations = new ArrayList<Station>();
	private List<Route> routes = new ArrayList<Route>();
	private List<BusNews> news = new ArrayList<BusNews>();
	private AlertDialog shareDialog;
	private ImageButton imgbutton;// 返回键
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_mycollect);
		
		txt_title = (TextView) findViewById(R.id.head_title);
		//将标题居中显示
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("我的收藏");
		
		imgbutton = (ImageButton) findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);
				
		guidListView = (SlideDeleteListView)findViewById(R.id.mycollect_guid);
		newsListView = (SlideDeleteListView)findViewById(R.id.mycollect_news);
		
		newsAdapter = new NewsCollectAdapter(this, news, R.layout.news_colllect_item);
		newsListView.setAdapter(newsAdapter);
		
		adapter = new CollectAdapter(this, collects, R.layout.collect_item);
		adapter.setOnRightItemClickListener(new CollectAdapter.onRightItemClickListener() {			
			@Override
			public void onRightItemClick(View v, int position) {
				// Deletion depends on the element type. A Route with no segment id is a saved stop
				// and is removed by station id. A Route with a segment id is a saved line, removed
				// with an empty station id when it has no station. A Station is a saved guide
				// plan, keyed by origin and destination.
				DatabaseUtil dbUtil = new DatabaseUtil(BusMyCollect.this);
				dbUtil.open();
				
				Object obj = collects.get(position);
				if( obj instanceof Route) {
					Route r = (Route)obj;
					Station s = r.getStation();
					if(r.getSegmentID() == null) {
						dbUtil.deleteStation(s.getStationID());	
					} else {
						dbUtil.deleteRoute(r.getSegmentID(), s == null ? "" : s.getStationID());
					}
					// Removing the same position from the source list keeps it aligned with
					// collects, which mirrors it element for element.
					routes.remove(position);
				} else {
					Station s = (Station)obj;
					dbUtil.deleteGuidDetail(s.getOriginPoint(), s.getDestPoint());
					stations.remove(position);
				}							
				dbUtil.close();
				collects.remove(position);
				adapter.notifyDataSetChanged();
				
				// After the data change, hides the delete action on the child view at that index,
				// so the row that moved into that slot does not keep showing it; a missing child
				// is skipped.
				View view = guidListView.getChildAt(position);
				if(view != null) {
					view.findViewById(R.id.item_right).setVisibility(View.GONE);
				}
			}
		});
		
		newsAdapter.setOnRightItemClickListener(new CollectAdapter.onRightItemClickListener() {
			
			@Override
			public void onRightItemClick(View v, int position) {
				DatabaseUtil dbUtil = new DatabaseUtil(BusMyCollect.this);
				dbUtil.deleteNews(news.get(position).getId());
				news.remove(position);
				newsAdapter.notifyDataSetChanged();
				
				View view = newsListView.getChildAt(position);
				if(view != null) {
					view.findViewById(R.id.item_right).setVisibility(View.GONE);
				}
			}
		});
		
		guidListView.setAdapter(adapter);
		
		RadioButton b_gudi = (RadioButton) findViewById(R.id.radio_left);
		RadioButton b_route = (RadioButton) findViewById(R.id.radio_middle);
		RadioButton b_news = (RadioButton) findViewById(R.id.radio_right);
		
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedid) {
				// The two left tabs reuse guidListView and its adapter by refilling collects. The
				// right tab only switches to newsListView and leaves collects untouched, yet the
				// notify below runs for all three tabs.
				if (checkedid == R.id.radio_left) {// 导乘列表
					guidListView.setVisibility(View.VISIBLE);
					newsListView.setVisibility(View.GONE);
					collects.clear();
					if (stations != null) {
						collects.addAll(stations);
					}
				} else if(checkedid == R.id.radio_middle) {
					guidListView.setVisibility(View.VISIBLE);
					newsListView.setVisibility(View.GONE);
					collects.clear();
					if (routes != null) {
						collects.addAll(routes);
					}
				} else if (checkedid == R.id.radio_right) {
					guidListView.setVisibility(View.GONE);
					newsListView.setVisibility(View.VISIBLE);
				}
				
				adapter.notifyDataSetChanged();
			}});
		
		// Labels are set in code: left is guide plans, middle is saved stops, right is news.
		b_gudi.setText("导乘方案");
		b_route.setText("站点收藏");
		b_news.setText("资讯消息");
		b_route.setVisibility(View.VISIBLE);
		
		guidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = collects.get(position);
				if ( obj instanceof Route ) {
					// The Route is read from the tag of the row's name view, not from collects.
					Route r = (Route)((TextView)view.findViewById(R.id.collect_name)).getTag();
					// With no segment id the entry is a saved stop, and the stop screen gets route
					// id, station id and name as extras. Otherwise the whole Route goes through
					// the application param to the real-time line screen.
					if ( r.getSegmentID() == null ) {//场线站		
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("routeID", String.valueOf(r.getRouteID()));
						map.put("stationID", r.getStation().getStationID());
						map.put("stationName", r.getStation().getStationName());
						UIHelper.startActivity(BusMyCollect.this,BusStopActivity.class,map);
					} else {//场线
						SysApplication.getInstance().setParam(obj);
						UIHelper.startActivity(BusMyCollect.this,RouteRealtime.class,null);
					}
				} else {
					Station s = (Station)obj;
					String stationName = s.getStationName();
					HashMap<String, Object> map = new HashMap<String, Object>();
					// A guide entry's name is origin and destination joined by the arrow
					// character, so "A→B" gives origin "A" and dest "B"; the name must contain the
					// arrow.
					map.put("origin", stationName.split("→")[0]);
					map.put("dest", stationName.split("→")[1]);
					try {
						// The memo holds the saved route data, which is parsed back into GuidRoute
						// objects for the application param. If parsing fails, the error is only
						// printed and GuidDetail still starts with the origin and dest extras.
						List<GuidRoute> routes = GuidRoute.parse(new ByteArrayInputStream(s.getMemo().getBytes()));
						
						SysApplication appcont = SysApplication.getInstance();
						appcont.setParam(routes);
					} catch (AppException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					UIHelper.startActivity(BusMyCollect.this,GuidDetail.class,map);
				}	
			}
		});
		
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SysApplication.getInstance().setParam(news.get(position));
				UIHelper.startActivity(BusMyCollect.this,BusNewsDetails.class,null);
			}
		});
		
		// Runs after both adapters exist because it ends with notifyDataSetChanged on the guide
		// adapter; the screen opens on the guide-plan tab with collects filled from stations.
		loadCollect();
		// Assigned to the onItemListener field inherited from BusActivity: position 0 opens the
		// share dialog and position 1 opens the favourites tips.
		onItemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(position) {
				case 0:
					shareDialog = UIHelper.shareDialog(BusMyCollect.this, new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							// The dialog's buttons are told apart by view id. The title button
							// shares a fixed text, and the picture button shares a screenshot of
							// the window's decor view saved by ShareToSNS; the dialog closes in
							// both cases.
							WindowManager windowManager = getWindowManager();
							View view = getWindow().getDecorView();    
							ShareToSNS shareToSNS = new ShareToSNS();
							String text = "我正在使用“掌上江阴”的掌上公交查询平台，随时查看公交信息，乘车出行尽在掌握。欢迎大家分享使用“掌上江阴”。http://download.example/app.shtml";
							int viewId = v.getId();
							if (viewId == R.id.share_title) {
								startActivity(Intent.createChooser(shareToSNS.getIntentShareText(text), "分享"));
							} else if (viewId == R.id.share_pic) {
								Uri im = shareToSNS.GetandSaveCurrentImage(windowManager, view);
								startActivity(Intent.createChooser(shareToSNS.getIntentSharePhoto(im), "分享"));
							}
							shareDialog.cancel();
						}
					
					});
					break;
				case 1:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("res", R.array.tipsfavorites);
					UIHelper.startActivity(BusMyCollect.this, BusTipsActivity.class, map);
					break;
				}
			}
			
		};
	}

	/**
	 * stations is replaced by the query result, while routes and news are appended to their
	 * existing lists; onCreate calls this once.
	 */
	public void loadCollect() {
		DatabaseUtil dbUtil = new DatabaseUtil(this);
		dbUtil.open();
		
		// A null result leaves collects as it was but sets stations to null, which the tab handler
		// checks for.
		stations = dbUtil.getAllGuidDetail();
		if( stations != null) {
			collects.clear();
			collects.addAll(stations);
		}
		
		List<Route> rs = dbUtil.getAllRoutes("all");
		if(rs != null) {
			routes.addAll(rs);
		}
		
		List<BusNews> ns = dbUtil.getAllNews(0);
		if ( ns != null) {
			news.addAll(ns);
		}
		
		dbUtil.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void back(View view) {
		super.back(view);
	}
}
