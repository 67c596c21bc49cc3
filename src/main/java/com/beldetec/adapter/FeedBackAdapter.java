/*
 * Shows a list of FeedBack items, each row inflated from the caller's layout and filled with the
 * item's title and date. Recycled rows are reused, so both texts are set on every bind to replace
 * the previous item's.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.FeedBack;
import com.beldetec.lib.R;

import java.util.List;

/**
 * The device's feedback: each row shows the question and its date (views feed_title, feed_date).
 */
public class FeedBackAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept as passed; the row count and order come from it.
	 */
	private List<FeedBack> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public FeedBackAdapter(Context context, List<FeedBack> data, int resource) {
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
		// Positions serve as ids, so an id names a row, not a feedback entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
		}
		FeedBack feedBack = listItems.get(position);
		((TextView) convertView.findViewById(R.id.feed_title)).setText(feedBack.getTitle());
		((TextView) convertView.findViewById(R.id.feed_date)).setText(feedBack.getDate());
		return convertView;
	}
}
