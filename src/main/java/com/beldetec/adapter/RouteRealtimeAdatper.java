/*
 * Shows the stations of one route direction as expandable groups, each with one child panel. Group
 * rows number the stations from 1 and show the counts of arriving and stopped buses. The child
 * panel shows forecasts built by the static forecasts helper, which BusStopAdapter also uses, and
 * marks the collect button from a DatabaseUtil lookup. Button clicks pass routeId, supplied
 * through setRouteId, to the ChildButtonListener.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetec.entity.Station;
import com.beldetec.entity.StationRealtime;
import com.beldetec.lib.R;
import com.beldetec.util.DatabaseUtil;

import java.util.List;

/**
 * The stations of a line in one direction: each group shows a station with the buses arriving at
 * it and stopped there; its child shows the station's forecasts and the buttons to open its stop
 * board, collect it, refresh and set a reminder.
 */
public class RouteRealtimeAdatper extends BaseExpandableListAdapter {

	/**
	 * Callbacks from the child panel; collect and refresh get the group position, so the caller
	 * can change that station's entry.
	 */
	public interface ChildButtonListener {
		void loadPai(String routeId, String stationId, String stationName);

		void collect(String routeId, int index);

		void refresh(String stationId, int groupPosition);

		void reminder(String stationID);
	}

	private Context context;
	private List<Station> stations;
	private ChildButtonListener listener;
	private LayoutInflater inflater;
	private String routeId;
	/**
	 * Passed along with each station id to the collect lookup in getChildView.
	 */
	private String segmentId;

	public RouteRealtimeAdatper(Context context, List<Station> stations, ChildButtonListener listener) {
		this.context = context;
		this.stations = stations;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
	}

	@Override
	public int getGroupCount() {
		return stations.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per station: the panel with its forecasts and buttons.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stations.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stations.get(groupPosition).getRealInfos();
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.route_realtime_group, null);
		}
		Station station = stations.get(groupPosition);
		((TextView) convertView.findViewById(R.id.station_name)).setText((groupPosition + 1) + ". " + station.getStationName());
		TextView arrive = (TextView) convertView.findViewById(R.id.station_arrive);
		TextView stop = (TextView) convertView.findViewById(R.id.station_stop);
		arrive.setText("即将到站" + station.getArrNum() + "辆");
		// A count of 0 hides the label. For example, arrNum 2 shows "即将到站2辆" (2 buses about to
		// arrive), and arrNum 0 shows nothing.
		arrive.setVisibility(station.getArrNum() > 0 ? View.VISIBLE : View.GONE);
		stop.setText("在站" + station.getStopNum() + "辆");
		stop.setVisibility(station.getStopNum() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.route_realtime_child, null);
		}
		final Station station = stations.get(groupPosition);
		((TextView) convertView.findViewById(R.id.realtime_info)).setText(forecasts(station.getRealInfos()));
		// Queried on every bind, so the icon always reflects what is stored at the time the row is
		// drawn.
		boolean collected = new DatabaseUtil(context).queryStation(station.getStationID(), segmentId);
		ImageButton collect = (ImageButton) convertView.findViewById(R.id.child_collect);
		collect.setImageResource(collected ? R.drawable.favorites_red : R.drawable.favorites);
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.collect(routeId, groupPosition);
				// Called after the listener, so the redraw reads the collect state the listener
				// left in the database.
				notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.child_pai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.loadPai(routeId, station.getStationID(), station.getStationName());
			}
		});
		convertView.findViewById(R.id.child_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.refresh(station.getStationID(), groupPosition);
			}
		});
		convertView.findViewById(R.id.child_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.reminder(station.getStationID());
			}
		});
		return convertView;
	}

	/**
	 * One line per bus: its name, where it is and the two forecasts.
	 */
	static String forecasts(List<StationRealtime> infos) {
		// Null and empty both give the fixed text "暂无实时信息" (no real-time info yet).
		if (infos == null || infos.isEmpty()) {
			return "暂无实时信息";
		}
		StringBuilder text = new StringBuilder();
		for (StationRealtime info : infos) {
			// A newline goes before every bus but the first, so two buses give two lines and no
			// trailing newline.
			if (text.length() > 0) {
				text.append('\n');
			}
			// Fields are joined by two spaces in this order: bus name, arrival station, then both
			// forecasts.
			text.append(info.getBusName()).append("  ").append(info.getArriveStaName()).append("  ")
					.append(info.getForeCastInfo()).append("  ").append(info.getForeCastInfo2());
		}
		return text.toString();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
