/*
 * Runs a bus search screen with two modes, route and station, and a radio group sets the shared
 * isRoute flag to choose between them. Both input boxes share one TextWatcher. In route mode it
 * filters the route list that loadData fetched once at start; in station mode it starts a
 * background queryStations call. Worker threads post their results to the handler, which fills the
 * shared items list behind the suggestion adapter. Tapping a suggestion or a saved favourite opens
 * a detail screen, and two broadcast receivers refresh the favourites list and the news title.
 */
package com.brarafen.zsgj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.brarafen.zsgj.api.ApiClient;
import com.brarafen.zsgj.zxing.CaptureActivity;
import com.beldetec.SysApplication;
import com.beldetec.adapter.CollectAdapter;
import com.beldetec.adapter.RouteAutoAdapter;
import com.beldetec.entity.BusNews;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bus route and station search screen
 */
public class BusSearchActivity extends BusActivity{
	private EditText edit_search = null;
	private EditText station_search = null;
	private ListView autoList = null;   //联想Listview
	/**
	 * Suggestion rows: each is a one-entry map from an ID string to a display name. The watcher,
	 * the handler and the tab listener all write it, and it backs adapter.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the full route list from loadData, which the handler replaces as a whole. It stays
	 * empty until that request returns, so route suggestions find nothing before then.
	 */
	private List<Route> routes = new ArrayList<Route>();
	private RouteAutoAdapter adapter = null;
	private RadioGroup rbGroup = null;
	/**
	 * Read on the UI thread by the watcher, the handler, the receivers and the click listeners to
	 * pick route or station behaviour.
	 */
	private Boolean isRoute = true;   //是否线路
	private  TextView txt_title;
	
	private ListView collectListView;
	/**
	 * Holds Route objects in route mode and Station objects in station mode; the favourites click
	 * listener tells them apart with instanceof.
	 */
	private List<Object> collects = new ArrayList<Object>();
	private CollectAdapter cAdapter = null;
	
    //核心字，语音
	private ImageButton btn_core = null;
	private ImageButton btn_voice = null;
	
	private UpdateCollectBroad collectBroadReceiver; //更新关注
	private UpdateTitleBroadcast receiver;
	
	/**
	 * Runs on the thread that created the activity, so worker results change the lists and
	 * adapters there. what 0 carries the route list, 1 carries station results, and any other
	 * value carries an AppException.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			if(msg.what == 0){
				routes.clear();
				// Only the source list is replaced and no suggestions are refreshed, so newly
				// loaded routes appear on the next keystroke.
				routes.addAll((List<Route>)msg.obj);
			}else if(msg.what == 1){
				// Station requests can finish out of order, so results are dropped if the user has
				// left station mode or the box text has changed since the request. For example,
				// results for "ab" that arrive after the text became "abc" are ignored.
				if(isRoute || !station_search.getText().toString().equals(msg.getData().getString("keyword"))){
					return;
				}
				items.clear();
				ArrayList<Station> stations = (ArrayList<Station>)msg.obj;
				for(Station s : stations){
					Map<String, Object> item = new HashMap<String, Object>();
					// The station ID is the key and its name is the value, the same shape as route
					// rows.
					item.put(s.getStationID(), s.getStationName());
					items.add(item);
				}
				adapter.notifyDataSetChanged();
			}else{
				((AppException)msg.obj).makeToast(BusSearchActivity.this);
			}
		}
	};
	
	TextWatcher watcher = new TextWatcher() {    //输入变化联想
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			 // Clearing first means an emptied box leaves an empty suggestion list.
			 items.clear();
			 if(!s.toString().equals("")){
				 if(isRoute){
					 for(Route r : routes){
						// This is a plain substring match: typing "1" matches routes named "1",
						// "10" and "21".
						if(r.getRouteName().contains(s)){
							 Map<String, Object> item = new HashMap<String, Object>();
							 // The numeric route ID is turned into a string so both modes use
							 // string keys.
							 item.put(String.valueOf(r.getRouteID()), r.getRouteName());
							 items.add(item);
						 }
					 } 
				 }else{
					 // Station matches arrive later through the handler; until then the notify
					 // below shows the cleared list.
					 queryStations(s.toString());
				 }
			 }
			 adapter.notifyDataSetChanged();
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_search);
		edit_search = ((EditText)findViewById(R.id.edit_search));
		station_search = ((EditText)findViewById(R.id.station_search));
		btn_core = (ImageButton)findViewById(R.id.btn_core);
		btn_voice = (ImageButton)findViewById(R.id.btn_voice);
		autoList = (ListView)findViewById(R.id.autoList);
		txt_title = (TextView)findViewById(R.id.head_title);
		
		collectListView = (ListView)findViewById(R.id.collect_list);
		cAdapter = new CollectAdapter(this, collects,
				R.layout.collect_item);
		collectListView.setAdapter(cAdapter);
		
		ImageButton btn_back = (ImageButton)findViewById(R.id.title_back);
		btn_back.setVisibility(View.VISIBLE);
		
		
		RadioButton rb_left = (RadioButton)findViewById(R.id.radio_left);
		RadioButton rb_right = (RadioButton)findViewById(R.id.radio_right);
		rbGroup = ((RadioGroup)findViewById(R.id.tab_group));
		// Switching tabs swaps the visible box and core button, reloads favourites for the new
		// mode and empties the suggestions so none from the other mode remain.
		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {    //线路站点切换事件
				if(checkedId == R.id.radio_left){
					isRoute = true;
					btn_core.setVisibility(View.GONE);
					station_search.setVisibility(View.GONE);
					edit_search.setVisibility(View.VISIBLE);
					loadCollect();   //线路关注
				}else if(checkedId == R.id.radio_right){
					isRoute = false;
					btn_core.setVisibility(View.VISIBLE);
					edit_search.setVisibility(View.GONE);
					station_search.setVisibility(View.VISIBLE);
					loadCollectStation();//站点 关注
				}
				items.clear();
				adapter.notifyDataSetChanged();
			}
		});
		
		rb_left.setText("线路查询");
		rb_right.setText("站点查询");
		// One watcher serves both boxes; it checks isRoute, not which box fired, to decide the
		// mode.
		edit_search.addTextChangedListener(watcher);
		station_search.addTextChangedListener(watcher);
		
		// adapter must exist before any text or tab change, since the watcher and the tab listener
		// call notifyDataSetChanged on it.
		adapter = new RouteAutoAdapter(this, items, R.layout.route_auto_item);   //输入下拉列表适配器
		autoList.setAdapter(adapter);
		autoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //联想关键字点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				TextView txt = (TextView)v.findViewById(R.id.route_name);
				// The ID comes from the row view's tag and becomes the routeID or stationID extra;
				// the visible text becomes the name.
				String key = txt.getTag().toString();
				
				Intent intent = new Intent();
				if(isRoute){       //当点击联想下拉列表时就进入当前状态线路详情
					intent.setClass(BusSearchActivity.this, RouteRealtime.class);
					intent.putExtra("routeID",key );
					intent.putExtra("routeName",txt.getText());
				}else{
					intent.setClass(BusSearchActivity.this, BusStopActivity.class);
					intent.putExtra("stationID", key);
					intent.putExtra("stationName",txt.getText());
				}
				startActivity(intent);					
			}
		});
		
		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //关注线路或站点点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tag holds the favourite object itself. A station is sent as extras, with
				// getMemo passed as routeID, while a route is handed over through setParam on the
				// application.
				Object obj = ((TextView)arg1.findViewById(R.id.collect_name)).getTag();
				if(obj instanceof Station){
					Map<String, Object> map = new HashMap<String, Object>();
					Station s = (Station)obj;
					map.put("stationID", s.getStationID());
					map.put("routeID", s.getMemo());
					map.put("stationName", s.getStationName());
					UIHelper.startActivity(BusSearchActivity.this, BusStopActivity.class, map);
				}else{
					SysApplication.getInstance().setParam(obj);;
					UIHelper.startActivity(BusSearchActivity.this, RouteRealtime.class, null);
				}
			}
		});
		
		// Starts the route fetch and shows route favourites, to match the initial route mode.
		loadData();
		loadCollect();
		
		collectBroadReceiver = new UpdateCollectBroad();   //更新关注广播注册
		IntentFilter intf = new IntentFilter(
				"com.brarafen.zsgj.collect");
		registerReceiver(collectBroadReceiver, intf);
	
		receiver = new UpdateTitleBroadcast();  //更新新闻广播注册
		IntentFilter filter = new IntentFilter("com.brarafen.zsgj.titlenews");
		registerReceiver(receiver, filter);
		
		// The news request runs on a worker thread; a failure is only printed and the title stays
		// unchanged.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Timestamp.toString() gives the current time as "yyyy-mm-dd
					// hh:mm:ss.fffffffff". The newest news goes to the title ticker of every tab,
					// sticky for the tabs that open later.
					List<BusNews> news = ApiClient.getNewsList(new Timestamp(System.currentTimeMillis()).toString());
					if (news != null && !news.isEmpty()) {
						sendStickyBroadcast(new Intent("com.brarafen.zsgj.titlenews").putExtra("news_title", news.get(0).getTitle())
								.putExtra("content", news.get(0).getContent()).putExtra("date", news.get(0).getDate()));
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * In route mode the raw text is sent as the route ID and, with a suffix added, as the route
	 * name. In station mode the text goes to StationList as the keyword. Blank or whitespace-only
	 * input shows a message instead.
	 */
	public void search(View v){   //查询方法
		if(isRoute){
			String keyword = edit_search.getText().toString();
			if (!keyword.trim().equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, RouteRealtime.class);
				intent.putExtra("routeID", keyword);
				intent.putExtra("routeName", keyword+"路");
				startActivity(intent);
			} else {
				Toast.makeText(BusSearchActivity.this, "请输入线路",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			String keyword = station_search.getText().toString();
			if (keyword.trim().equals("")) {
				this.showToast("请输入站点名称");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, StationList.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
		}
	}
	
	public void coreSearch(View v){//核心字查询
		Intent intent = new Intent();   //进入扫描二维码页面
		intent.setClass(this, CaptureActivity.class);
		intent.putExtra("from", "search");  //参数
		startActivity(intent);
	}
	
	/**
	 * Puts the first recognition result into the box for the current mode. Setting the text fires
	 * the shared watcher, so suggestions follow.
	 */
	public void voice(View v){
		UIHelper.voiceDialog(this, new DialogRecognitionListener() {
			
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> rs = results != null ? results
						.getStringArrayList("results_recognition") : null;
				if (rs != null && rs.size() > 0) {
					if(isRoute){
						// Drops the result's last character: a five-character result keeps its
						// first four.
						edit_search.setText(rs.get(0).substring(0,rs.get(0).length()-1));
					}else{
						station_search.setText(rs.get(0).substring(0,rs.get(0).length()-1));
					}
				}
			}
		});
	}
	
	/**
	 * Fetches every route on a worker thread and posts what 0 with the list, or -1 with the
	 * exception, to the handler.
	 */
	public void loadData(){
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<Route> netRoutes = ApiClient.getAllRouteList();
					msg.what = 0;
					msg.obj = netRoutes;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	/**
	 * Replaces the favourites with the saved routes; a null result keeps the old list shown.
	 */
	public void loadCollect(){   //线路关注
		DatabaseUtil helper = new DatabaseUtil(this);
		helper.open();
		List<Route> routes = helper.getAllRoutes("route");
		if(routes != null){
			collects.clear();
			collects.addAll(routes);
			cAdapter.notifyDataSetChanged();
		}
		helper.close();
	}
	
	/**
	 * Does the same as loadCollect but for saved stations; a null result keeps the current list.
	 */
	public void loadCollectStation(){  //站点关注
		DatabaseUtil helper = new DatabaseUtil(this);
		List<Station> stations = helper.getAllStations();
		if(stations != null){
			collects.clear();
			collects.addAll(stations);
			cAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Reloads favourites for whichever mode is active when the collect broadcast arrives.
	 */
	class UpdateCollectBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isRoute){
				loadCollect();
			}else{
				loadCollectStation();
			}
		}
	}
	
	
	class UpdateTitleBroadcast extends BroadcastReceiver {  //新闻滚动广播刷新
		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies the extras into a BusNews kept as the title's tag for gotoNews to pass on.
			// Because the news is sent sticky, registering in onCreate also delivers the last one
			// sent.
			String newsTitle = intent.getExtras().getString("news_title");
			String contentStr = intent.getExtras().getString("content");
			String dateStr = intent.getExtras().getString("date");
			txt_title.setText(newsTitle);
			BusNews bn = new BusNews();
			bn.setContent(contentStr);
			bn.setTitle(newsTitle);
			bn.setDate(dateStr);
			txt_title.setTag(bn);

		}
	}
	
	/**
	 * Each keystroke in station mode starts its own thread. The keyword travels in the message
	 * data so the handler can drop stale replies.
	 */
	public void queryStations(final String keyword){
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<Station> stations = ApiClient.getStationList(keyword);
					msg.what = 1;
					msg.obj = stations;
					Bundle data = new Bundle();
					data.putString("keyword", keyword);
					msg.setData(data);
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	public void back(View V){   //返回按钮事件
		SysApplication.getInstance().finishBusActivity();
	}
	
	public void gotoNews(View v){
		// The tag is set only once a news broadcast has arrived, so before that a tap does
		// nothing.
		if(v.getTag() != null){    //跳转标题新闻页面
			SysApplication.getInstance().setParam(v.getTag());
			UIHelper.startActivity(BusSearchActivity.this, BusNewsDetails.class, null);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// The collect and title receivers are unregistered here.
		this.unregisterReceiver(collectBroadReceiver);   //取消广播注册
		// Unregistering both receivers stops broadcasts from reaching the views of a destroyed
		// activity.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
