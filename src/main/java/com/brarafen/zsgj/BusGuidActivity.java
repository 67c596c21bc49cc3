/*
 * Plans a bus trip between an origin and a destination. Each of the two edit boxes keeps its
 * chosen Station in its view tag. Typing clears that tag and starts a suggestion query on a
 * background thread, whose result returns through the shared handler. Picking a suggestion or
 * history row, a voice result, a map, collection or scan choice, or a location fix fills a box
 * through updateEditText. The shared tag field, "origin" or "dest", decides which box an
 * asynchronous result lands in. Search opens the route list only once both boxes hold a Station,
 * and then records the pair as history.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.beldetec.entity.BusNews;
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
 *  路径导航
 */

public class BusGuidActivity extends BusActivity {
	/**
	 * Shows the history rows held in data; each row map has "name" for display and "obj" for the
	 * Station behind it.
	 */
	SimpleAdapter adapter=null;
	private EditText origin_edit=null,dest_edit=null;
	 
	private ListView historyListView;
	private ListView autoList;
	private RouteAutoAdapter autoAdapter=null;
	ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Suggestion rows for the auto list, each a one-entry map from station ID to Station, rebuilt
	 * by the handler on every successful query.
	 */
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	private ImageButton btn_origin_collect=null,btn_dest_collect=null;
	private TextView txt_title;
	private ReceiverCollect collectReceiver;
	private UpdateTitleBroadcast receiver;
	private Location myLocation;
	/**
	 * Either "origin" or "dest". It is set on focus change and by the voice and select buttons,
	 * and read when a voice result, chooser action, collection broadcast or scanned station
	 * arrives, to pick the target box.
	 */
	private String tag;
	boolean isFocus=true;
	 /**
	  * Stays true until the first location fix has filled the origin box.
	  */
	 boolean isFirst=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_guid);
		txt_title=(TextView)findViewById(R.id.head_title);
		origin_edit=(EditText)findViewById(R.id.origin_search);
		dest_edit=(EditText)findViewById(R.id.dest_search);
		// The watchers are kept in fields so updateEditText can detach and reattach them around
		// its own setText calls.
		originWatcher=new MyWatcher(origin_edit);
		origin_edit.addTextChangedListener(originWatcher);
		origin_edit.setOnFocusChangeListener(onfocus);
		dest_edit.setOnFocusChangeListener(onfocus);
		destWatcher=new MyWatcher(dest_edit);
		dest_edit.addTextChangedListener(destWatcher);
		btn_origin_collect=(ImageButton)findViewById(R.id.btn_origin_collect);
		btn_dest_collect=(ImageButton)findViewById(R.id.btn_dest_collect);
		
		historyListView=(ListView)findViewById(R.id.history_list);
		autoList=(ListView)findViewById(R.id.guid_searchList);
		adapter=new SimpleAdapter(this, data,
		 		R.layout.guid_history_item,new String[]{"name"},new int[]{R.id.station_name});
		autoAdapter=new RouteAutoAdapter(this, items, R.layout.route_auto_item);
		autoList.setAdapter(autoAdapter);
		historyListView.setAdapter(adapter);
		autoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The suggestion row's route_name view carries its Station as a tag. The box that
				// currently has focus receives it, and the suggestions are then cleared.
				TextView txt=(TextView)view.findViewById(R.id.route_name);
				Station station=(Station)txt.getTag();
				if(origin_edit.isFocused()){
					updateEditText(station,null);
				}else{
					updateEditText(null,station);
				}
				items.clear();
				autoAdapter.notifyDataSetInvalidated();
			}
			
		});
		 btn_origin_collect.setOnClickListener(OnCollectListener);
		 btn_dest_collect.setOnClickListener(OnCollectListener);
		 // Both receivers are registered here and unregistered in onDestroy.
		 IntentFilter filter=new IntentFilter("com.brarafen.zsgj.guidcollect");
		 collectReceiver = new ReceiverCollect();
		 registerReceiver(collectReceiver, filter);
		 receiver = new UpdateTitleBroadcast();
		 registerReceiver(receiver, new IntentFilter("com.brarafen.zsgj.titlenews"));
		 historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map=new HashMap<String, Object>();
				// One history Station stores both ends. An ID "12,34" yields origin "12" and
				// destination "34", and a name "A → B" yields "A" and "B". Index [1] needs both
				// separators to be present.
				Station collect=(Station)data.get(position).get("obj");
				String stationID=collect.getStationID();
				String stationName=collect.getStationName();
				Station originStation=new Station();
				originStation.setStationID(stationID.split(",")[0]);
				originStation.setOriginPoint(collect.getOriginPoint());
				originStation.setStationName(stationName.split(" → ")[0]);
				
				Station destStation=new Station();
				destStation.setStationID(stationID.split(",")[1]);
				destStation.setOriginPoint(collect.getDestPoint());
				destStation.setStationName(stationName.split(" → ")[1]);
				updateEditText(originStation,destStation);
				map.put("orig", originStation.getOriginPoint());
				map.put("dest", destStation.getOriginPoint());
				// The title joins the box texts that updateEditText has just set.
				map.put("title", origin_edit.getText().toString()+"→"+dest_edit.getText().toString());
				UIHelper.startActivity(BusGuidActivity.this, GuidList.class, map);
			
			}
			 
		});
		 // History is loaded before location starts, so the list is filled whether or not a fix
		 // ever arrives.
		 queryNativeCollect();
		 initLocation();
	}
	/**
	 * 初始化定位
	 */
	private MyLocationListener mListener;
	private CellLocationProvider mCellLocationProvider;//基站定位
	/**
	 * Any exception while starting the provider is only printed, and the screen keeps working
	 * without location.
	 */
	private void initLocation() {
	 
			try {
				mListener = new MyLocationListener();
				mCellLocationProvider = new CellLocationProvider(this, "YOUR_MAPBAR_KEY");
				mCellLocationProvider.addLocationListener(mListener);
				mCellLocationProvider.enableLocation();
				mCellLocationProvider.enableGPS();
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		
	}
	/**
	 * 监听基站与GPS定位变化事件
	 */
	class MyLocationListener implements LocationListener{

		@Override
		public void onLocationChangedByCell(Location location) {
			// Every fix refreshes myLocation for the search coordinates, but only the first one
			// auto-fills the origin, and only when it holds no Station yet.
			myLocation=location;
			if(isFirst&&origin_edit.getTag()==null){
				locationInfo();
				isFirst=false;
			}
		}

		@Override
		public void onLocationChangedByGPS(Location location) {
			myLocation=location;
			if(isFirst&& origin_edit.getTag()==null){
				locationInfo();
				isFirst=false;
			}
		}
		
	}
	private AlertDialog myDialog;
	/**
	 * Handles the layout's buttons, dispatching on the view ID.
	 */
	public void onClick(View v){
		int id=v.getId();
		if(id==R.id.btn_pai){
			Station origin=(Station)origin_edit.getTag();
			// Only a Station with an ID is a bus stop. Points from location or map picks have no
			// ID, so the stop page is refused for them.
			if(origin!=null&&origin.getStationID()!=null){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("stationID", origin.getStationID());
				map.put("stationName", origin.getStationName());
				UIHelper.startActivity(this, BusStopActivity.class, map);
			}else{
				showToast("该地址不为公交站点");
			}
		}else if(id==R.id.btn_pai1){
			Station dest=(Station)dest_edit.getTag();
			if(dest!=null&&dest.getStationID()!=null){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("stationID", dest.getStationID());
				map.put("stationName", dest.getStationName());
				UIHelper.startActivity(this, BusStopActivity.class, map);
			}else{
				showToast("该地址不为公交站点");
			}
		}else if(id==R.id.btn_guid_voice){
			this.tag=v.getTag().toString();
			UIHelper.voiceDialog(this, new DialogRecognitionListener() {
					
					@Override
					public void onResults(Bundle results) {
						// Takes the top recognition result and drops its last character, so a
						// 5-character result fills the box with its first 4.
						ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
						if (rs != null && rs.size() > 0) {
							if(tag.equals("origin")){
								origin_edit.setText(rs.get(0).substring(0, rs.get(0).length()-1));
							}else{
								dest_edit.setText(rs.get(0).substring(0, rs.get(0).length()-1));
							}
							
						}
						 
					 
					}
				});
		}else if(id==R.id.btn_guid_voice1){
			this.tag=v.getTag().toString();
			UIHelper.voiceDialog(this, new DialogRecognitionListener() {
				
				@Override
				public void onResults(Bundle results) {
					ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
					if (rs != null && rs.size() > 0) {
						if(tag.equals("origin")){
							origin_edit.setText(rs.get(0).substring(0, rs.get(0).length()-1));
						}else{
							dest_edit.setText(rs.get(0).substring(0, rs.get(0).length()-1));
						}
						
					}
					 
				 
				}
			});
		}else if(id==R.id.btn_switch){
			// The origin Station is saved before updateEditText overwrites it. A null side is left
			// untouched, so if one box is empty the swap copies only one way.
			Object objTag=origin_edit.getTag();
			updateEditText((Station)dest_edit.getTag(),(Station)objTag);
		}else if(id==R.id.btn_guid_search){
			Editable start=origin_edit.getText();
			Editable end=dest_edit.getText();
			// Checks run in order: empty origin, origin text without a Station, empty destination,
			// destination text without a Station. Only when all pass is a route searched.
			if(start.toString().equals("")){
				showToast("请填写出发地");
			}else if(origin_edit.getTag()==null){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("keyword", start.toString());
				if(this.myLocation==null){
					// When no fix has arrived yet, fixed default x and y values are sent.
					map.put("x", 12028540);
					map.put("y", 3192004);
				}else{
					
					// Degrees are scaled by 100000 and truncated, so a longitude of 120.5 becomes
					// 12050000.
					map.put("x", (int)(myLocation.getLongitude()*100000));
					map.put("y", (int)(myLocation.getLatitude()*100000));
				}
				UIHelper.startActivity(this, SearchStationList.class,map );
				items.clear();
				autoAdapter.notifyDataSetInvalidated();
			}else if(end.toString().equals("")){
				showToast("请填写目的地");
			}else if(dest_edit.getTag()==null){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("keyword", end.toString());
				if(this.myLocation==null){
					map.put("x", 12028540);
					map.put("y", 3192004);
				}else{
					
					map.put("x", (int)(myLocation.getLongitude()*100000));
					map.put("y", (int)(myLocation.getLatitude()*100000));
				}
				UIHelper.startActivity(this, SearchStationList.class,map );
				items.clear();
				autoAdapter.notifyDataSetInvalidated();
			}else{
				Station originStation=(Station)origin_edit.getTag();
				Station destStation=(Station)dest_edit.getTag();
				
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("orig", originStation.getOriginPoint());
				map.put("dest", destStation.getOriginPoint());
				map.put("title", origin_edit.getText().toString()+"→"+dest_edit.getText().toString());
				UIHelper.startActivity(this, GuidList.class, map);
				// The pair is saved after the route screen is launched, and queryNativeCollect
				// then reloads the visible history from the database.
				DatabaseUtil database=new DatabaseUtil(this);
				database.open();
				database.insertGuidHistory(originStation, destStation);
				database.close();
				queryNativeCollect();
			}
		}else if(id==R.id.btn_select){
			this.tag=v.getTag().toString();
		    // The dialog is kept so OnClickChoose can cancel it after any choice.
		    myDialog=UIHelper.chooseDialog(this, OnClickChoose);
		}else if(id==R.id.btn_select1){
			this.tag=v.getTag().toString();
			myDialog=UIHelper.chooseDialog(this, OnClickChoose);
		}
	}
	/**
	 * 获取选择框监听
	 */
	View.OnClickListener OnClickChoose=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 Map<String, Object> map=new HashMap<String, Object>();
			 // The current tag travels to the child screen so it knows which box the pick is for.
			 map.put("tag", tag);
			 int id=v.getId();
			 if(id==R.id.btn_map){
			 	UIHelper.startActivity(BusGuidActivity.this, MapChoosePoi.class, map);
			 }else if(id==R.id.btn_poi_location){
			 	locationInfo();
			 }else if(id==R.id.btn_collect){
			 	UIHelper.startActivity(BusGuidActivity.this, GuidStationCollect.class, map);
			 }else if(id==R.id.btn_poi_core){
			 	Intent intent=new Intent();   
			 	intent.putExtra("from", "guid");
			 	intent.setClass(BusGuidActivity.this, CaptureActivity.class);
			 	// The scan result is handled in onActivityResult, which checks the result code 1
			 	// rather than this request code.
			 	startActivityForResult(intent, 1);
			 }
			 myDialog.cancel();
		}
	};
	/**
	 * 收藏按钮监听
	 */
	View.OnClickListener OnCollectListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DatabaseUtil util=new DatabaseUtil(BusGuidActivity.this);
			util.open();
			Station station=null;
			// The button's view tag names the box whose Station is saved to the collection.
			if("origin".equals(v.getTag().toString())){
				station=(Station) origin_edit.getTag();
			}else{
				station=(Station)dest_edit.getTag();
			}
			// When originPoint is missing, it is built from point as "x;y".
			if(station.getOriginPoint()==null){
				station.setOriginPoint(station.getPoint().x+";"+station.getPoint().y);
			}
			long flag=util.insertGuidCollect(station);
			util.close();
			// A non-zero insert result turns the icon red and confirms with a toast; a zero result
			// changes nothing.
			if(flag!=0){
				((ImageButton)v).setImageResource(R.drawable.favorites_red);
				Toast.makeText(BusGuidActivity.this, "站点收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 获取导航历史数据
	 */
	private void queryNativeCollect(){
		// The history list is cleared and refilled from the database on every call.
		data.clear();
		DatabaseUtil util=new DatabaseUtil(this);
		util.open();
		List<Station> list=util.getAllGuidHistory();
		util.close();
		for(Station sta:list){
    		Map<String, Object> map=new HashMap<String, Object>();
			map.put("name", sta.getStationName());
			map.put("obj", sta);
			data.add(map);
    	}
		adapter.notifyDataSetChanged();
	}
	/**
	 * 根据关键词获取类似或相关站点
	 * @param keyword
	 */
	 public void queryStations(final String keyword){
	    	// The network call runs off the main thread, and its result is posted to handler with
	    	// what 1 on success or -1 with the AppException.
	    	new Thread(){
	    		public void run(){
	    			Message msg=new Message();
	    			try{
	    				List<Station> stationList=ApiClient.getStationList(keyword);
	    				msg.what=1;
	    				msg.obj=stationList;
	    			}catch(AppException e){
	    				e.printStackTrace();
	    				msg.what=-1;
	    				msg.obj=e;
	    			}
	    			handler.sendMessage(msg);
	    		}
	    	}.start();
	    }
	 /**
	  * Message codes: 1 is the suggestion list, 2 is the Station fetched for a scanned ID, and any
	  * other value carries an AppException.
	  */
	 Handler handler=new Handler(){
		 public void handleMessage(Message msg){
			 if(msg.what==1){
				 items.clear();
				 List<Station> list=(ArrayList<Station>)msg.obj;
				 for(Station sta:list){
					 Map<String, Object> map=new HashMap<String, Object>();
					 map.put(sta.getStationID(), sta);
					 items.add(map);
				 }
				 autoAdapter.notifyDataSetChanged();
			 }else if(msg.what==2){
				 // Code 2 comes only from onActivityResult, which has already created the progress
				 // dialog.
				 mDialog.dismiss();
				 Station s=(Station)msg.obj;
				 if(tag.equals("origin")){
					 updateEditText(s, null);
				 }else{
					 updateEditText(null, s);
				 }
			 }else{
				 // Errors can also come from the suggestion query, where no dialog was shown,
				 // hence the null check.
				 if(mDialog!=null){
					 mDialog.dismiss();
				 }
				 AppException e=(AppException)msg.obj;
				 e.makeToast(BusGuidActivity.this);
			 }
		 }
	 };
	 
	 private MyWatcher originWatcher;
	private MyWatcher destWatcher;
	private ProgressDialog mDialog;
	 	/**
	 	 * 为EditText添加自定义监听
	 	 */
		class MyWatcher implements TextWatcher{
			private EditText edit;
			private String beforeText="";
			private String afterText="";
			public MyWatcher(EditText edit){
				this.edit=edit;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Each change clears the suggestions. A query starts only for non-empty text with
				// no Station, and beforeTextChanged has just cleared that tag for edits the user
				// makes.
				items.clear();
				if(!s.toString().equals("")&&edit.getTag()==null){
					queryStations(s.toString());
				}
				autoAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
				// Any edit drops the Station chosen for this box, so the box holds only free text
				// until a new choice is made.
				edit.setTag(null);
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// The padding is the same in both branches. Only the collect button's visibility
				// depends on whether the box holds a Station.
				int right=UIHelper.dip2px(BusGuidActivity.this, 40);
				int left=UIHelper.dip2px(BusGuidActivity.this, 37);
				if(edit.getTag()==null){
					if(edit==origin_edit){
						origin_edit.setPadding(left, 0, right, 0);
						btn_origin_collect.setVisibility(View.GONE);
					}else{
						dest_edit.setPadding(left, 0, right, 0);
						btn_dest_collect.setVisibility(View.GONE);
					}
				}else{
					if(edit==origin_edit){
						origin_edit.setPadding(left, 0, right, 0);
						btn_origin_collect.setVisibility(View.VISIBLE);
					}else{
						dest_edit.setPadding(left, 0, right, 0);
						btn_dest_collect.setVisibility(View.VISIBLE);
					}
				}
			}
			 
			 
		}
		View.OnFocusChangeListener onfocus=new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Moves the suggestion list under the focused box. The dest box uses a 90dp top
				// margin, and 40dp is used otherwise; the right margin is 40dp and the bottom
				// margin is height plus top.
				int left=UIHelper.dip2px(BusGuidActivity.this, 40);
				int top=UIHelper.dip2px(BusGuidActivity.this, 40);
				if(v==dest_edit){
					ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(autoList.getLayoutParams());
					if(hasFocus){
						tag="dest";
						top=UIHelper.dip2px(BusGuidActivity.this, 90);
						
						margin.setMargins(margin.leftMargin, top, left, margin.height+top);
						
					}else{
						margin.setMargins(margin.leftMargin, top, left, margin.height+top);
					}
					RelativeLayout.LayoutParams lay=new RelativeLayout.LayoutParams(margin);
					
					autoList.setLayoutParams(lay);
				}else{
					// When the origin box loses focus, the list is left where it is.
					if(hasFocus){
						tag="origin";
						ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(autoList.getLayoutParams());
						
						margin.setMargins(margin.leftMargin, top, left, margin.height+top);
						RelativeLayout.LayoutParams lay=new RelativeLayout.LayoutParams(margin);
						autoList.setLayoutParams(lay);
					}
				}
				
			}
		};
		 /**
		  * 更新编辑框
		  * @param origin 出发地站点
		  * @param dest 目的地站点
		  */
		private void updateEditText(Station origin,Station dest){
			// A null argument leaves that box untouched, which lets callers update one side only.
			DatabaseUtil database=new DatabaseUtil(this);
			int right=UIHelper.dip2px(BusGuidActivity.this, 40);
			int left=UIHelper.dip2px(BusGuidActivity.this, 37);
			if(origin!=null){
				// The watcher is detached so this setText neither clears the tag through
				// beforeTextChanged nor starts a suggestion query.
				origin_edit.removeTextChangedListener(originWatcher);
				origin_edit.setText(origin.getStationName());
				origin_edit.setTag(origin);
				origin_edit.addTextChangedListener(originWatcher);
				origin_edit.setPadding(left, 0, right, 0);
				btn_origin_collect.setVisibility(View.VISIBLE);
				// The collect icon turns red when the database already holds a favourite with this
				// originPoint.
				boolean str=database.queryCollectGuid(origin.getOriginPoint());
				if(str){
					btn_origin_collect.setImageResource(R.drawable.favorites_red);
				}else{
					btn_origin_collect.setImageResource(R.drawable.favorites);
				}
			}
			if(dest!=null){
				dest_edit.removeTextChangedListener(destWatcher);
				dest_edit.setTag(dest);
				dest_edit.setText(dest.getStationName());
				dest_edit.addTextChangedListener(destWatcher);
				dest_edit.setPadding(left, 0, right, 0);
				btn_dest_collect.setVisibility(View.VISIBLE);
				boolean str=database.queryCollectGuid(dest.getOriginPoint());
				if(str){
					btn_dest_collect.setImageResource(R.drawable.favorites_red);
				}else{
					btn_dest_collect.setImageResource(R.drawable.favorites);
				}
			}
		}
		/**
		 * Does nothing before the first fix. Otherwise it builds an ID-less Station named for the
		 * current position, with "lon,lat" as its originPoint.
		 */
		public void locationInfo(){
			if(myLocation==null){
				return;
			}
			Station obj=new Station();
			obj.setStationName("我的位置");
			obj.setOriginPoint(myLocation.getLongitude()+","+myLocation.getLatitude());
			// Because && binds tighter than ||, this reads as (isFirst and origin empty) or tag is
			// "origin", and the destination is filled otherwise.
			if(isFirst&&origin_edit.getTag()==null||tag.equals("origin")){
				updateEditText(obj,null);
			}else{
				updateEditText(null,obj);
			}
		}
		 /**
		  * 扫码返回站点ID后加载站点信息
		  */
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// The scanner reports a station ID with result code 1. The Station is fetched on a
				// thread, and the handler dismisses the dialog with code 2 or -1.
				if(resultCode == 1){
					mDialog=UIHelper.progressDialog(this, "正在加载数据...");
					final String stationId=data.getStringExtra("stationID");
					new Thread(){
						public void run(){
							Message msg=new Message();
							try{
								Station s=ApiClient.getStationByID(stationId);
								msg.what=2;
								msg.obj=s;
							}catch(AppException e){
								e.printStackTrace();
								msg.what=-1;
								msg.obj=e;
							}
							handler.sendMessage(msg);
						}
					}.start();
	            }
				super.onActivityResult(requestCode, resultCode, data);
			}
	/**
	 * 跳转到新闻详情页面
	 * @param v
	 */
	public void gotoNews(View v){
		// The tag is the BusNews set by UpdateTitleBroadcast, handed to the details screen through
		// the application's shared param.
		if(v.getTag()!=null){
			SysApplication.getInstance().setParam(v.getTag());
        	UIHelper.startActivity(BusGuidActivity.this, BusNewsDetails.class,null);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the receivers registered in onCreate are removed.
		if(mCellLocationProvider!=null){
			mCellLocationProvider.disableLocation();
			mCellLocationProvider.clearLocationListener();
		}
		unregisterReceiver(collectReceiver);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * 接收选择收藏站点的广播
	 */
	class ReceiverCollect extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The chosen favourite arrives through the application's shared param rather than
			// intent extras.
			Station s=(Station)SysApplication.getInstance().getParam();
			if(tag.equals("origin")){
				updateEditText(s, null);
			}else{
				updateEditText(null, s);
			}
		}
		
	}
	/**
	 * 接收设置标题的广播
	 */
	 class UpdateTitleBroadcast extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				// The title text is shown, and the whole news item is kept as the view's tag for
				// gotoNews.
				String title=intent.getExtras().getString("news_title");
				String content=intent.getExtras().getString("content");
				String date=intent.getExtras().getString("date");
				txt_title.setText(title);
				BusNews news=new BusNews();
				news.setContent(content);
				news.setTitle(title);
				news.setDate(date);
				txt_title.setTag(news);
			}
			
		}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
