/*
 * Binds Ypjg entries to item_ypjg_new rows that show each entry's title and publish date. Views
 * are recycled through a ViewHolder kept in the row's tag. The list is read by reference, so
 * changes the caller makes appear after a data-set change notice.
 */
package com.brarafen.zswj.transform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.zswj.transform.entity.Ypjg;
import com.beldetec.lib.R;

import java.util.List;

public class YpjgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Ypjg> data;

	public YpjgAdapter(Context c, List<Ypjg> data) {
		this.inflater = LayoutInflater.from(c);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position, not the Ypjg; look the entry up in the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views are cached once; recycled rows have both
		// texts overwritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ypjg_new, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.get(position).getTitle());
		holder.date.setText(data.get(position).getPublishDate());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView date;
	}
}
