/*
 * Shows a fixed array of tip strings, one per row inflated from the caller's layout; each row must
 * contain a TextView tips_text. The array's length sets the row count.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.lib.R;

/**
 * The tips of a screen, one text a row (view tips_text).
 */
public class BusTipsAdapter extends BaseAdapter {

	private String[] tips;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public BusTipsAdapter(Context context, String[] tips, int resource) {
		this.tips = tips;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
	}

	@Override
	public int getCount() {
		return tips.length;
	}

	@Override
	public Object getItem(int position) {
		return tips[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused, and only its text is replaced.
			convertView = listContainer.inflate(itemViewResource, null);
		}
		((TextView) convertView.findViewById(R.id.tips_text)).setText(tips[position]);
		return convertView;
	}
}
