/*
 * Shows the routes passing one stop as an expandable list. Group rows read the route and its
 * Station. The single child row per group renders forecasts through RouteRealtimeAdatper.forecasts
 * and turns three button clicks into calls on the ChildButtonListener. The adapter keeps the
 * caller's list as passed, so changes to it show after notifyDataSetChanged.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;

import java.util.List;

/**
 * The lines at a stop: each group shows a line with its direction and first and last bus; its
 * child shows the line's forecasts for the stop and the buttons to refresh, open the line and set
 * a reminder.
 */
public class BusStopAdapter extends BaseExpandableListAdapter {

	/**
	 * Callbacks from the child row; refresh and backRoute also get the group position, so the
	 * caller can update that group after it reloads.
	 */
	public interface ChildButtonListener {
		void refresh(String stationId, int position);

		void backRoute(String routeId, int position, String title);

		void reminder(int routeID);
	}

	private List<Route> routes;
	private ChildButtonListener listener;
	private LayoutInflater inflater;

	public BusStopAdapter(Context context, List<Route> routes, ChildButtonListener listener) {
		this.routes = routes;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return routes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every route has exactly one child, the panel with its forecasts and buttons.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return routes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child's data is the route's Station, which holds the forecasts for this stop.
		return routes.get(groupPosition).getStation();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable across changes to the list.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bus_stop_group, null);
		}
		Route route = routes.get(groupPosition);
		Station station = route.getStation();
		((TextView) convertView.findViewById(R.id.route_name)).setText(route.getRouteName());
		((TextView) convertView.findViewById(R.id.end_station)).setText(station.getEndStaInfo());
		((TextView) convertView.findViewById(R.id.first_last)).setText(station.getFirstLastInfo());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bus_stop_child, null);
		}
		final Route route = routes.get(groupPosition);
		((TextView) convertView.findViewById(R.id.realtime_info))
				.setText(RouteRealtimeAdatper.forecasts(route.getStation().getRealInfos()));
		// Listeners are set on every bind, not only on inflation, because a recycled child view
		// may now belong to another group, and old listeners would act on that group's route.
		convertView.findViewById(R.id.child_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.refresh(route.getStation().getStationID(), groupPosition);
			}
		});
		convertView.findViewById(R.id.child_route).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The route id goes out as text here, but as an int to reminder.
				listener.backRoute(String.valueOf(route.getRouteID()), groupPosition, route.getRouteName());
			}
		});
		convertView.findViewById(R.id.child_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.reminder(route.getRouteID());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
