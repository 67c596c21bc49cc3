/*
 * Lists candidate route plans (GuidRoute) in rows from a caller-supplied layout, each showing a
 * title, a plan number counted from 1, stop count, walking distance and total distance. getView
 * inflates a row and caches its five TextViews in a ListItemViews holder on the row's tag only
 * when no recycled row is given, then rebinds every field on each call, so a recycled row never
 * shows stale values.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.GuidRoute;
import com.beldetec.lib.R;

import java.util.List;

public class GuidListAdatper extends BaseAdapter {

	private Context context;				
	private List<GuidRoute> listItems;						
	private LayoutInflater listContainer;			
	private int itemViewResource;					
	static class ListItemViews { 					
		TextView title;                     
		TextView guidNo;
		TextView stations;
		TextView walkDistance;
		TextView distance;
	}
	
	public GuidListAdatper(Context context, List<GuidRoute> data,int resource){
		this.context = context;
		this.listItems = data;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ListItemViews  holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			holder = new ListItemViews();
			holder.title = (TextView)convertView.findViewById(R.id.guid_title);
			holder.guidNo = (TextView)convertView.findViewById(R.id.guidNo);
			holder.stations = (TextView)convertView.findViewById(R.id.guid_stations);
			holder.walkDistance = (TextView)convertView.findViewById(R.id.guid_walk);
			holder.distance = (TextView)convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}else {
			holder = (ListItemViews)convertView.getTag();
		}
		GuidRoute guidRoute = listItems.get(position);
		holder.title.setText(guidRoute.getTitle());
		// Positions start at zero, so position 0 is labelled 方案1: and position 2 is labelled 方案3:.
		holder.guidNo.setText("方案" + (position+1) + ":");
		holder.stations.setText( " " + guidRoute.getStationNum() + "站" );
		// Values are appended unconverted, so getWalkDist must already be in meters and
		// getDistance in kilometers for the unit labels to match.
		holder.walkDistance.setText(" 步行 " + guidRoute.getWalkDist() + "米");
		holder.distance.setText(" " + guidRoute.getDistance() + "公里");
		return convertView;
	}

}
