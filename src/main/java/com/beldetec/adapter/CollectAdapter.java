/*
 * Shows a mixed list of saved items, each either a Route or a Station, and picks for each Route
 * which of station name, route name and segment name go to the title and the memo. View holders
 * keep each row's three child views, so the lookups run once per inflation. The right-hand area's
 * click calls the listener given to setOnRightItemClickListener. That listener is read at click
 * time, so it can be set after the rows are bound.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.lib.R;

import java.util.List;

/**
 * Binds collected lines, stations on a line, stops and plans (Route or Station items) to rows
 * holding collect_name, memo and item_right. collect_name is tagged with the item itself; clicks
 * on the right-hand area go to the injected listener.
 */
public class CollectAdapter extends BaseAdapter {

	private List<Object> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private onRightItemClickListener mListener = null;

	/**
	 * Kept in each inflated row's tag; getView reads it back for recycled rows.
	 */
	static class ListItemViews {
		RelativeLayout item_right;
		TextView title;
		TextView memo;
	}

	public CollectAdapter(Context context, List<Object> data, int resource) {
		this.listItems = data;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemViews holder;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			holder = new ListItemViews();
			holder.title = (TextView) convertView.findViewById(R.id.collect_name);
			holder.memo = (TextView) convertView.findViewById(R.id.memo);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ListItemViews) convertView.getTag();
		}
		// Reset to GONE on every bind, so a recycled row does not keep another item's visibility.
		holder.item_right.setVisibility(View.GONE);
		Object item = listItems.get(position);
		if (item instanceof Route) {
			Route route = (Route) item;
			Station station = route.getStation();
			boolean atStation = station != null && station.getStationName() != null
					&& !station.getStationName().equals("");
			// Three cases. No segment id means a saved stop. A route with a named station shows
			// the station as title; for example, station "A" on route "1" segment "B" shows title
			// "A" and memo "1  B". Otherwise the row shows the route name and the segment name.
			if (route.getSegmentID() == null) {
				// a stop collected on its own
				holder.title.setText(station.getStationName());
				holder.memo.setText("");
			} else if (atStation) {
				holder.title.setText(station.getStationName());
				holder.memo.setText(route.getRouteName() + "  " + route.getSegmentName());
			} else {
				holder.title.setText(route.getRouteName());
				holder.memo.setText(route.getSegmentName());
			}
		} else {
			// Any item that is not a Route must be a Station, or the cast throws
			// ClassCastException.
			holder.title.setText(((Station) item).getStationName());
			holder.memo.setText("");
		}
		holder.title.setTag(item);
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
}
