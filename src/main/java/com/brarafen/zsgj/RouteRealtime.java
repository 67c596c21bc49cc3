/*
 * Shows one bus route's directions, their stations and live vehicle positions, and offers a menu
 * of actions for the route. onCreate takes the route from a shared application param or from
 * intent extras, and loadData fetches the route's directions on a worker thread. handler then
 * fills the direction tabs and the station list and starts loopRunnable. loopRunnable polls
 * vehicle positions for the current segmentId and hands each result to loopHandler, which marks
 * the matching stations. The fields segmentId, stations, runRoute and flag are shared between the
 * UI thread and these workers.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zsgj.map.MapRouteLine;
import com.beldetec.SysApplication;
import com.beldetec.adapter.RouteRealtimeAdatper;
import com.beldetec.entity.RStaRealInfo;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.StationRealtime;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see 线路实时界面，显示其各个站点及车辆运行情况
 */
public class RouteRealtime extends BusActivity {
	
	/**
	 * One progress dialog shared by loadData and getRealInfo; handler cancels it on every message
	 * it receives.
	 */
	private Dialog mDialog;
	private AlertDialog shareDialog;
	private Thread myThread;
	private Route runRoute=null;
	private RadioGroup rbGroup=null;
	RadioButton rb_left=null;
	RadioButton rb_right=null;
	TextView routeInfo=null;
	TextView routePrice=null;
	String routeID=null;
	String segmentId=null;
	String routeName=null;
	String stationId=null;
	// 后台数据集合
	private List<Station> stations = new ArrayList<Station>();
	/**
	 * Holds one or two directions of the route. Index 0 is shown on rb_left and index 1 on
	 * rb_right.
	 */
	private List<Route> routes=new ArrayList<Route>();
	private ExpandableListView expandView = null;
	/**
	 * Built over the stations list itself, so stations is cleared and refilled in place rather
	 * than replaced.
	 */
	private RouteRealtimeAdatper adapter = null;
	
	/**
	 * Condition of the polling loop. It is volatile because the polling thread reads it while the
	 * UI thread writes it.
	 */
	volatile boolean flag=true;
	/**
	 * Pause before each poll request. It starts at 0 and loopHandler raises it to 10000 ms after
	 * the first result.
	 */
	private int sleepTime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_route_realtime);
		// A Route passed through the application param takes priority, and the param is cleared so
		// a later reader does not get this route again. Intent extras carry no segment, so
		// segmentId stays null and the two-direction case in handler falls back to the first
		// direction.
		Object obj=SysApplication.getInstance().getParam();
		if(obj instanceof Route){
			Route r=(Route)obj;
			this.routeName=r.getRouteName();
			this.routeID=String.valueOf(r.getRouteID());
			this.stationId=r.getStation().getStationID();
			this.segmentId=r.getSegmentID();
			SysApplication.getInstance().setParam(null);
		}else{
			this.routeName=this.getIntent().getExtras().getString("routeName");
			this.routeID=this.getIntent().getExtras().getString("routeID");
			this.stationId=this.getIntent().getExtras().getString("stationID");
		}
		
		TextView title=(TextView)findViewById(R.id.head_title);
		title.setText(this.routeName);
		title.setTextColor(this.getResources().getColor(R.color.darkYellow));
		this.expandView = (ExpandableListView) findViewById(R.id.route_list);
		this.expandView.setGroupIndicator(null);

		// This direct assignment works because RouteRealtimeAdatper receives the same stations
		// list that every later update mutates.
		this.adapter = new RouteRealtimeAdatper(RouteRealtime.this, stations, listener);
		this.adapter.setRouteId(this.routeID);
		this.expandView.setAdapter(this.adapter);
		
		this.routeInfo=(TextView)findViewById(R.id.route_info);
		this.routePrice=(TextView)findViewById(R.id.route_price);
		this.rb_right= (RadioButton)findViewById(R.id.radio_right);
		this.rb_left=(RadioButton)findViewById(R.id.radio_left);
		rbGroup=(RadioGroup)findViewById(R.id.tab_group);
		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RouteRealtime.this.stations.clear();
				// isFlag takes this same monitor, so the polling loop's check waits for the switch
				// to finish and then sees the flag as it was left.
				synchronized (RouteRealtime.this) {
				flag=false;
				if(checkedId==R.id.radio_left){
					runRoute=RouteRealtime.this.routes.get(0);
				}else if(checkedId==R.id.radio_right){
					runRoute=RouteRealtime.this.routes.get(1);
				}
				if(runRoute!=null){
					stations.addAll(runRoute.getStations());
					routeInfo.setText(runRoute.getFirstLastInfo());
					routePrice.setText("票价："+runRoute.getPrice()+"元");
					// The polling thread reads segmentId on its next request, so polling follows
					// the selected direction; loopHandler drops a result fetched for the one before.
					segmentId=runRoute.getSegmentID();
				}
				// Expanded rows belong to the previous direction's stations, so every group is
				// collapsed before the list shows the new ones.
				for(int i=0;i<adapter.getGroupCount();i++){
					if(expandView.isGroupExpanded(i)){
						expandView.collapseGroup(i);
					}
				}
				flag=true;
				}
				adapter.setSegmentId(segmentId);
				adapter.notifyDataSetChanged();
			}
		});
		
		loadData(this.routeID);

		// Each expansion requests arrival details for that station and collapses every other
		// group, so at most one group stays open. expandGroup called from handler also lands here
		// and triggers the same request.
		this.expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				getRealInfo(routeID,
						stations.get(groupPosition).getStationID(),
						groupPosition);

				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (i != groupPosition) {// 收缩
						if (expandView.isGroupExpanded(i)) {
							expandView.collapseGroup(i);
						}
					}
				}

			}
		});
		
		onItemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {

				// The map gets the selected direction as "running" and any other direction as
				// "stopping". With a single direction, only "running" is set.
				case 0:
					Map<String, Object> args=new HashMap<String, Object>();
					args.put("running", runRoute);
					for(Route route:routes){
						if(route!=runRoute){
							args.put("stopping", route);
						}
					}
					SysApplication.getInstance().setParam(args);
					UIHelper.startActivity(RouteRealtime.this, MapRouteLine.class,null);
					break;

				case 1:// 站点资讯
					Map<String, Object> contacts = new HashMap<String, Object>();
					contacts.put("routeID", routeID);
					contacts.put("stationID", stationId);

					UIHelper.startActivity(RouteRealtime.this,
							BusNewsActivity.class, contacts);

					popWin.dismiss();
					break;

				case 2:
					Map<String, Object> news = new HashMap<String, Object>();
					news.put("routeID", routeID);
					news.put("stationID", stationId);

					UIHelper.startActivity(RouteRealtime.this,
							BusTimeActivity.class, news);
					break;

				// share_title shares fixed text, and share_pic shares a screenshot of the current
				// window. The dialog is cancelled after either choice.
				case 3:
					popWin.dismiss();
					shareDialog=UIHelper.shareDialog(RouteRealtime.this, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							WindowManager manager=getWindowManager();
							View current=getWindow().getDecorView();
							
							ShareToSNS share=new ShareToSNS();
							switch (v.getId()) {
							case R.id.share_title:
								startActivity(Intent.createChooser(share.getIntentShareText("发送到编辑框的文本内容"), "分享"));
								break;
							case R.id.share_pic:
								startActivity(Intent.createChooser(share.getIntentSharePhoto(share.GetandSaveCurrentImage(manager, current)), "分享"));
							default:
								break;
							}
							
							shareDialog.cancel();
						}
					});
					break;

				// A return of -1 from insertRoute is reported as already saved. Otherwise the new
				// favourite is announced with the collect broadcast.
				case 4:// 收藏线路
					DatabaseUtil dbUtil = new DatabaseUtil(RouteRealtime.this);
					dbUtil.open();
					Route route=new Route();
					route.setSegmentID(runRoute.getSegmentID());
					route.setSegmentName(runRoute.getSegmentName());
					route.setRouteID(runRoute.getRouteID());
					route.setRouteName(runRoute.getRouteName());
					if (dbUtil.insertRoute(route) == -1) {
						showToast("该站点已经被收藏！");
					} else {
						// 收藏成功后广播通知
						Intent intent = new Intent("com.brarafen.zsgj.collect");
						sendBroadcast(intent);
						showToast("站点收藏成功！");
					}

					dbUtil.close();
					break;

				case 5:// 意见反馈
					Map<String, Object> feedback = new HashMap<String, Object>();
					feedback.put("suggest", runRoute.getRouteName() + "车");

					UIHelper.startActivity(RouteRealtime.this,
							BusFeedBackActivity.class, feedback);
					break;

				case 6:
					Map<String, Object> tips = new HashMap<String, Object>();
					tips.put("res", R.array.tipsstationlist);

					UIHelper.startActivity(RouteRealtime.this,
							BusTipsActivity.class, tips);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Handles results posted by loadData (what 0) and getRealInfo (what 1); any other what carries
	 * an AppException to show as a toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDialog != null) {
				mDialog.cancel();
			}

			// 查询线路方法，处理结果
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<Route> routes=(ArrayList<Route>)msg.obj;
				// 如果没有线路信息, 弹出提示信息
				if (routes == null) {
					Toast.makeText(RouteRealtime.this, "暂无线路信息",
							Toast.LENGTH_SHORT).show();
				} else {
					// Incoming directions are appended to routes, so the tab indexes 0 and 1
					// follow the order the API returned.
					findViewById(R.id.tab).setVisibility(View.VISIBLE);
					RouteRealtime.this.routes.addAll(routes);
					if (RouteRealtime.this.routes.size() == 1) {
						runRoute = RouteRealtime.this.routes.get(0);
						routeInfo.setText(runRoute.getFirstLastInfo());
						routePrice.setText("票价："+runRoute.getPrice()+"元");
						segmentId=runRoute.getSegmentID();
						stations.addAll(runRoute.getStations());
						adapter.notifyDataSetChanged();
						rb_left.setText(RouteRealtime.this.routes.get(0).getSegmentName());
						rb_right.setVisibility(View.GONE);
					} else if (RouteRealtime.this.routes.size() == 2) {
						// If the segment passed in matches the second direction, checking rb_right
						// runs onCheckedChanged, which loads that direction. Otherwise the first
						// direction is loaded here directly.
						if (segmentId!=null&&segmentId.equals(RouteRealtime.this.routes
								.get(1).getSegmentID())) {
							rb_right.setChecked(true);
						} else {
							runRoute = RouteRealtime.this.routes.get(0);
							routeInfo.setText(runRoute.getFirstLastInfo());
							routePrice.setText("票价："+runRoute.getPrice()+"元");
							segmentId=runRoute.getSegmentID();
							stations.addAll(runRoute.getStations());
							adapter.notifyDataSetChanged();
						}
						rb_left.setText(RouteRealtime.this.routes.get(0)
								.getSegmentName());
						rb_right.setText(RouteRealtime.this.routes.get(1)
								.getSegmentName());
					}
					// Polling starts only after directions are loaded, since loopHandler indexes
					// into stations.
					myThread = new Thread(loopRunnable);
					myThread.start();
					
					// Opens the group of the station the screen was launched for. checkRoute may
					// also switch the tab to the second direction.
					if(stationId!=null){
						int pos=checkRoute(RouteRealtime.this.routes, rb_right);
						expandView.expandGroup(pos);
						expandView.setSelectedGroup(pos);
					}
					adapter.setSegmentId(runRoute.getSegmentID());
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				ArrayList<StationRealtime> realInfo = (ArrayList<StationRealtime>) msg.obj;
				// arg1 is the group index given to getRealInfo, so the arrival list attaches to
				// the station that was expanded or refreshed.
				stations.get(msg.arg1).setRealInfos(realInfo);
				adapter.notifyDataSetChanged();
			} else {
				AppException appException = (AppException) msg.obj;
				appException.makeToast(RouteRealtime.this);
			}

		}
	};

	/**
	 * Applies poll results. A result fetched for a segment other than the current segmentId is
	 * dropped.
	 */
	Handler loopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (!TextUtils.equals(segmentId, msg.getData().getString("segmentId"))) {
					return;
				}
				@SuppressWarnings("unchecked")
				List<RStaRealInfo> list = (ArrayList<RStaRealInfo>) msg.obj;

				// Every station's counts are zeroed first, so a station no bus is near shows
				// nothing rather than an old count.
				for (Station station : stations) {
					station.setArrNum(0);
					station.setStopNum(0);
				}

				// getRunBusNum is used as an index into stations. For example, runBusNum 3,
				// expArriveBusNum 2 and stopBusNum 1 give stations[3] an arrival count of 2, a
				// stop count of 1 and the news mark.
				for (RStaRealInfo runInfo : list) {

					int BusNum = runInfo.getRunBusNum();
					int time = runInfo.getExpArriveBusNum();
					stations.get(BusNum).setArrNum(time);

					int stopBus = runInfo.getStopBusNum();
					stations.get(BusNum).setStopNum(stopBus);
					stations.get(BusNum).setNews(true);
				}

				adapter.notifyDataSetChanged();
				// A user refresh time of 0 ends polling after this first result.
				if (SysApplication.user.getRefreshTime() == 0) {
					flag = false;
				}
				if(sleepTime==0){
					sleepTime=10000;
				}

			} else {
				AppException appException = (AppException) msg.obj;
				// An AppException of type 1 also ends polling. Other types only show their toast,
				// and polling continues.
				if (appException.getType() == 1) {
					flag = false;
				}
				appException.makeToast(RouteRealtime.this);
			}

			super.handleMessage(msg);
		}
	};
	
	Runnable loopRunnable = new Runnable() {

		@Override
		public void run() {
			while (isFlag()) {

				// If the sleep is interrupted, the message is sent without a what or obj set.
				Message msg = new Message();
				try {

					// The sleep comes before the request, so each result is shown as soon as it
					// is fetched. The first request is made at once, later ones every 10 s.
					Thread.sleep(sleepTime);
					// The segment is stored in the message before the request, so loopHandler can
					// compare the segment actually fetched with the current one.
					msg.getData().putString("segmentId", segmentId);
					List<RStaRealInfo> list = ApiClient.getRouteReals(
							routeID,msg.getData().getString("segmentId"));

					msg.what = 1;
					msg.obj = list;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				}
				loopHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Read by the polling loop on each pass. Once it returns false the thread ends, and only a new
	 * route load in handler starts another one.
	 */
	private synchronized boolean isFlag() {
		return flag;
	}

	/**
	 * Callbacks from the rows' child buttons in RouteRealtimeAdatper.
	 */
	RouteRealtimeAdatper.ChildButtonListener listener = new RouteRealtimeAdatper.ChildButtonListener() {

		@Override
		public void loadPai(String routeId, String stationId, String statiionName) {
			Intent intent = new Intent();
			intent.setClass(RouteRealtime.this, BusStopActivity.class);

			intent.putExtra("routeID", routeId);
			intent.putExtra("stationID", stationId);
			intent.putExtra("stationName", statiionName);
			startActivity(intent);
		}

		@Override
		public void collect(String routeId, int index) {

			DatabaseUtil dbUtil = new DatabaseUtil(RouteRealtime.this);
			dbUtil.open();
			Route r=new Route();
			// index points into runRoute's stations, so it assumes the adapter is showing the
			// selected direction.
			r.setStation(runRoute.getStations().get(index));
			r.setSegmentID(runRoute.getSegmentID());
			r.setSegmentName(runRoute.getSegmentName());
			r.setRouteID(runRoute.getRouteID());
			r.setRouteName(runRoute.getRouteName());

			if (dbUtil.insertStation(r) == -1) {

				Toast.makeText(RouteRealtime.this, "该站点已经被收藏！",
						Toast.LENGTH_SHORT).show();
			} else {
				// 收藏成功后广播通知
				Intent intent = new Intent("com.brarafen.zsgj.collect");
				sendBroadcast(intent);

				Toast.makeText(RouteRealtime.this, "站点收藏成功！",
						Toast.LENGTH_SHORT).show();
			}

			dbUtil.close();
		}

		@Override
		public void refresh(String stationId, int groupPosition) {
			getRealInfo(routeID, stationId, groupPosition);

		}

		// When no arrival service is registered, the reminder dialog collects its settings and
		// starts ArriveNoticeService. Otherwise the user is asked to close the existing reminder.
		@Override
		public void reminder(final String stationID) {
			if(SysApplication.getInstance().getArrService()==null){
				UIHelper.reminderDialog(RouteRealtime.this, new ArriveNotice() {
					
					@Override
					public void open(int way, int gap,String time,String noticeType) {

						Intent intent = new Intent(RouteRealtime.this,
								ArriveNoticeService.class);

						intent.putExtra("routeId", routeID);
						intent.putExtra("stationId", stationID);
						intent.putExtra("busName", noticeType);
						intent.putExtra("preStaNum", gap);
						intent.putExtra("way", way);
						intent.putExtra("isRoute", true);
						intent.putExtra("title", runRoute.getRouteName());
						// An empty time string is sent as 0. Any other value must parse as an
						// integer.
						intent.putExtra("time", time.equals("")?0:Integer.valueOf(time));

						startService(intent);
					}
				});
			}else{
				UIHelper.showNoticeDialog(RouteRealtime.this, "确定要关闭提醒？");
			}
		}
	};
	
	/**
	 * Fetches every direction of routeId off the UI thread. The result or the AppException reaches
	 * handler as what 0 or what -1.
	 */
	public void loadData(final String routeId) {

		mDialog = UIHelper.progressDialog(this, "正在加载...");

		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("RouteID", routeId);
					List<Route> routes = ApiClient.getRouteList(params);
					msg.what = 0;
					msg.obj = routes;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Fetches arrival details for one station and tags the reply with index for handler. The
	 * existing progress dialog is shown again rather than created anew.
	 */
	public void getRealInfo(final String routeId, final String stationId,
			final int index) {

		if (mDialog != null) {
			mDialog.show();
		} else {
			mDialog = UIHelper.progressDialog(this, "正在加载...");
		}

		new Thread() {

			@Override
			public void run() {

				Message msg = new Message();
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("RouteID", routeId);
					params.put("StationID", stationId);
					List<StationRealtime> list = ApiClient.getStationReals(params);

					msg.what = 1;
					msg.obj = list;
					msg.arg1 = index;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Clearing flag ends the polling thread, but only after it finishes its current sleep and
	 * request.
	 */
	@Override
	protected void onDestroy() {
		this.flag=false;
		super.onDestroy();
	}
	
	/**
	 * Returns the index of stationId in the shown direction, or 0 when there is no match, and
	 * needs stationId to be non-null. With two directions, a match in the second one checks rb,
	 * switching the tab, and its index wins. For example, a match at index 4 of route 0 and index
	 * 7 of route 1 returns 7 with rb checked.
	 */
	public int checkRoute(List<Route> routes,RadioButton rb){
		int position=0;
		if(routes.size()==1){
			for(int i=0;i<routes.get(0).getStations().size();i++){
				if(stationId.equals(routes.get(0).getStations().get(i).getStationID())){
					position=i;
				}
			}
		}else{
			for(int i=0;i<routes.get(0).getStations().size();i++){
				if(stationId.equals(routes.get(0).getStations().get(i).getStationID())){
					position=i;
				}
			}
			for(int i=0;i<routes.get(1).getStations().size();i++){
				if(stationId.equals(routes.get(1).getStations().get(i).getStationID())){
					rb.setChecked(true);
					position=i;
				}
			}
		}
		return position;
	}
}
