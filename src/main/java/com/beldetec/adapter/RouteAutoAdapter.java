/*
 * Shows rows built from maps, reading only the first key of each map. When that key's value is a
 * Station, the row shows the station name plus any memo in parentheses and carries the Station as
 * its tag. Otherwise it shows the value's text and carries the key.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.Station;
import com.beldetec.lib.R;

import java.util.List;
import java.util.Map;

public class RouteAutoAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	private int itemViewResource;
	private Context context;

	public RouteAutoAdapter(Context context, List<Map<String, Object>> listItems, int resource) {
		this.context = context;
		this.listItems = listItems;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemViews listItemViews;
		// Only new rows inflate and look up the title view; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemViews = new ListItemViews();
			listItemViews.title = (TextView) convertView.findViewById(R.id.route_name);
			convertView.setTag(listItemViews);
		} else {
			listItemViews = (ListItemViews) convertView.getTag();

		}

		Map<String, Object> item = listItems.get(position);

		// Only the first key from the map's iterator is used, so a map with several entries shows
		// one of them; an empty map makes next() throw NoSuchElementException.
		String key = item.keySet().iterator().next();
		Object value = item.get(key);

		if (value instanceof Station) {
			Station station = (Station) value;
			// A null memo adds nothing; a memo East turns the name Main St into Main St(East).
			String memo = station.getMemo() == null ? "" : "(" + station.getMemo() + ")";
			listItemViews.title.setText(station.getStationName() + memo);
			listItemViews.title.setTag(station);
		} else {
			// Non-station values are shown through toString, and the row's tag is the key rather
			// than the value.
			listItemViews.title.setText(item.get(key).toString());
			listItemViews.title.setTag(key);
		}

		return convertView;
	}

	static class ListItemViews {// 自定义控件集合
		TextView title;
	}
}
