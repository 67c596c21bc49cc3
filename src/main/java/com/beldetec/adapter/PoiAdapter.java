/*
 * Shows Poi records as numbered rows with a name and an address prefixed by a fixed label. Each
 * bind writes a one-based index, the name and the address. It also tags the name view with its
 * Poi, so code that holds only the view can read the record back.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.Poi;
import com.beldetec.lib.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<Poi> listItems;
	private int itemViewResource;
	private Context context;

	public PoiAdapter(Context context, List<Poi> listItems, int resource) {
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
		// Inflation and the three view lookups happen only for new rows; recycled rows take the
		// holder from their tag.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemViews = new ListItemViews();
			listItemViews.index = (TextView) convertView.findViewById(R.id.poi_index);
			listItemViews.name = (TextView) convertView.findViewById(R.id.poi_name);
			listItemViews.address = (TextView) convertView.findViewById(R.id.poi_address);
			convertView.setTag(listItemViews);
		} else {
			listItemViews = (ListItemViews) convertView.getTag();

		}

		final Poi poi = listItems.get(position);

		// Numbering is one-based: position 0 shows 1, position 4 shows 5.
		listItemViews.index.setText(String.valueOf(position + 1));
		listItemViews.name.setText(poi.getName());
		// The tag is replaced on every bind, so a recycled row never carries the previous record.
		listItemViews.name.setTag(poi);
		listItemViews.address.setText("地址：" + poi.getAddress());

		return convertView;
	}

	static class ListItemViews {// 自定义控件集合
		TextView index;
		TextView name;
		TextView address;
	}
}
