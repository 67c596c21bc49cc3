/*
 * Presents PriceLaw records as rows showing the name, wh, dept, date and yx values, each copied as
 * text into its own view. A holder kept in the row's tag stops the five lookups from repeating
 * when the list recycles rows.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.PriceLaw;
import com.beldetec.lib.R;

import java.util.List;

public class PriceLawAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PriceLaw> listItems;
	private int itemViewResource;
	private Context context;

	public PriceLawAdapter(Context context, List<PriceLaw> data,
			int resource) {
		// The list is held by reference, so getCount follows later changes made to it by the
		// caller.
		this.context = context;
		this.listItems = data;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		// Inflation and lookups run only when no recycled view is offered; otherwise the cached
		// holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(itemViewResource, null);
			holder.lawName = (TextView) convertView
					.findViewById(R.id.law_name);
			holder.lawWh = (TextView) convertView
					.findViewById(R.id.law_wh);
			holder.lawDept = (TextView) convertView
					.findViewById(R.id.law_dept);
			holder.lawDate = (TextView) convertView
					.findViewById(R.id.law_date);
			holder.lawYx = (TextView) convertView
					.findViewById(R.id.law_yx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PriceLaw priceLaw = listItems.get(position);
		// All five fields are rewritten on each bind, so no text from an earlier record stays in a
		// recycled row.
		holder.lawName.setText(priceLaw.getLawName());
		holder.lawWh.setText(priceLaw.getLawWh());
		holder.lawDept.setText(priceLaw.getLawDept());
		holder.lawDate.setText(priceLaw.getLawDate());
		holder.lawYx.setText(priceLaw.getLawYx());
		return convertView;
	}

	static class ViewHolder {
		TextView  lawName;
		TextView  lawWh;
		TextView  lawDept;
		TextView  lawDate;
		TextView  lawYx;
	}
}
