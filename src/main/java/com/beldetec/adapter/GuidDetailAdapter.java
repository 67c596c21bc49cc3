/*
 * Shows the legs of one travel plan, where each list item is a WalkRoute or, if not, is cast to
 * Route. getView picks the walk or route layout for each item, builds a matching holder when it
 * inflates a row, and then binds by checking the holder's type. Click listeners are attached once
 * per inflated row and read station or route IDs from the clicked view's tag at click time, so the
 * bind step must keep those tags current. A station click opens BusStopActivity and a route-name
 * click opens RouteRealtime, both through UIHelper with a map of extras.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.zsgj.BusStopActivity;
import com.brarafen.zsgj.RouteRealtime;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.WalkRoute;
import com.beldetec.lib.R;
import com.beldetec.util.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidDetailAdapter extends BaseAdapter {

	private Context mContext;				
	private List<Object> listItems;						
	private LayoutInflater listContainer;	
	private int walkViewResource;
	private int routeViewResource;			
	
	/**
	 * Holder for a bus leg row: route name, direction, boarding and alighting stations, and the
	 * stop count.
	 */
	static class RouteItemViews { 					
		TextView routeName;
		TextView routeDestName;
		TextView originStation;
		TextView stationsNum;
		TextView destStation;
	}
	
	/**
	 * Holder for a walking leg row: the distance text and the station reached.
	 */
	static class WalkItemViews { 					
		TextView walkInfo;
		TextView destStation;
	}
	
	
	public GuidDetailAdapter(Context context, List<Object> listitems,int walkres, int routeres){
		this.mContext = context;
		this.listItems = listitems;
		this.listContainer = LayoutInflater.from(context);
		this.walkViewResource = walkres;
		this.routeViewResource = routeres;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items arrive as Object; only the runtime type decides which layout and holder are used.
		Object routeOb = listItems.get(position);
		WalkRoute walkRoute = null;
		Route route = null;
		int resource = 0;
		boolean isWalk = routeOb instanceof WalkRoute;
		if(isWalk){
			walkRoute = (WalkRoute)routeOb;
			resource = walkViewResource;
		}else{
			route = (Route)routeOb;
			resource = routeViewResource;
		}
		
		Object holder = null;
		// A row is inflated when there is nothing to recycle or the recycled view fails the id
		// check; a holder of the matching kind is then built and stored in the tag.
		if (convertView == null || convertView.getId()!=resource) {
			convertView = listContainer.inflate(resource, null);
			if(isWalk){
				holder = new WalkItemViews();
				WalkItemViews items = (WalkItemViews)holder;
				items.walkInfo = (TextView)convertView.findViewById(R.id.item_memo);
				items.destStation = (TextView)convertView.findViewById(R.id.item_station);
				// Set once per inflated row; it reads the station ID from the tag when clicked, so
				// it follows whatever the latest bind stored.
				items.destStation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Navigation is skipped when no station ID has been tagged on the view.
						if(v.getTag()!=null){
							// Extras for BusStopActivity: the tagged station ID and the station
							// name as displayed.
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("stationID", v.getTag());
							params.put("stationName", ((TextView)v).getText());
							UIHelper.startActivity(mContext, BusStopActivity.class, params);
						}
					}
				});
			}else{
				holder = new RouteItemViews();
				RouteItemViews items = (RouteItemViews)holder;
				items.routeName = (TextView)convertView.findViewById(R.id.routeName);
				items.routeDestName = (TextView)convertView.findViewById(R.id.routeEndStation);
				items.originStation = (TextView)convertView.findViewById(R.id.btn_OriginStationName);
				items.stationsNum = (TextView)convertView.findViewById(R.id.station_Num);
				items.destStation = (TextView)convertView.findViewById(R.id.btn_DestStationName);
				items.routeName.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Map<String, Object> params = new HashMap<String, Object>();
						// The route ID goes through String.valueOf, while the station extras below
						// pass the tag object unchanged.
						params.put("routeID",String.valueOf(v.getTag()));
						params.put("routeName", ((TextView)v).getText());
						UIHelper.startActivity(mContext, RouteRealtime.class, params);
					}
				});
				items.originStation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("stationID", v.getTag());
						params.put("stationName", ((TextView)v).getText());
						UIHelper.startActivity(mContext, BusStopActivity.class, params);
					}
				});
				items.destStation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("stationID", v.getTag());
						params.put("stationName", ((TextView)v).getText());
						UIHelper.startActivity(mContext, BusStopActivity.class, params);
					}
				});
			}
			convertView.setTag(holder);
		}else {
			holder = convertView.getTag();
		}
		
		// Binding follows the holder type; for a walk holder, walkRoute was set above from the
		// same item.
		if(holder instanceof WalkItemViews){
			Station station = walkRoute.getDestination();
			WalkItemViews items = (WalkItemViews)holder;
			// Distance is appended unconverted between the fixed text, so a distance of 350 shows
			// 步行350米，到达.
			items.walkInfo.setText("步行"+ walkRoute.getDistance() + "米，到达");
			// With no destination station, the row shows a fixed label in black and no station tag
			// is set.
			if(station==null){
				items.destStation.setTextColor(Color.BLACK);
				items.destStation.setText("目的地");
			}else{
				// A station destination gets its name, its ID as the tag the click listener reads,
				// and the darkYellow color.
				items.destStation.setText(station.getStationName());
				items.destStation.setTag(station.getStationID());
				items.destStation.setTextColor(mContext.getResources().getColor(R.color.darkYellow));
			}
		}else{
			// The first and last entries of the list are the boarding and alighting stops; the
			// list needs at least one station or get(0) throws.
			List<Station> stations = route.getStations();
			Station originStation = stations.get(0);
			Station mbStation = stations.get(stations.size()-1);
			Station dstStation = stations.get(route.getStations().size()-1);
			
			RouteItemViews items = (RouteItemViews)holder;
			items.routeName.setText(route.getRouteName());
			items.routeName.setTag(route.getRouteID());
			items.routeDestName.setText("开往  " + route.getSegmentName());
			items.originStation.setText(originStation.getStationName());
			items.originStation.setTag(originStation.getStationID());
			// The count is the full list size, endpoints included: a list of five stations shows
			// 5站.
			items.stationsNum.setText(stations.size()+"站");
			items.destStation.setText(mbStation.getStationName());
			items.destStation.setTag(mbStation.getStationID());
		}
		return convertView;
	}

}
