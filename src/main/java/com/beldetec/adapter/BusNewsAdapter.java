/*
 * Binds a list of BusNews to rows inflated from a caller-given layout, reusing the recycled row
 * when the list passes one back. Each row's title view carries its BusNews as the tag, so a click
 * handler can read the item from the view without going through the position.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;

import java.util.List;

/**
 * Bus news rows: the title (tagged with the news), its date and, when showNew is set, the marker
 * news_icon on news not read yet.
 */
public class BusNewsAdapter extends BaseAdapter {

	private List<BusNews> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * Set once in the constructor; when false, getView does not touch the news_icon view.
	 */
	private boolean showNew;

	public BusNewsAdapter(Context context, List<BusNews> data, int resource, boolean showNew) {
		this.listItems = data;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.showNew = showNew;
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
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
		}
		BusNews news = listItems.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.news_title);
		title.setText(news.getTitle());
		title.setTag(news);
		((TextView) convertView.findViewById(R.id.news_date)).setText(news.getDate());
		if (showNew) {
			convertView.findViewById(R.id.news_icon).setVisibility(news.isNew() ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
