/*
 * Fills rows of four text views from PriceAdmin records, mapping the record's first to fourth text
 * values onto the views text1 to text4 in order. Views are looked up once per inflated row and
 * cached in a holder set as the view's tag.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;

import java.util.List;

public class PriceDrugsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PriceAdmin> listItems;
	private int itemViewResource;
	private Context context;

	public PriceDrugsAdapter(Context context, List<PriceAdmin> data,
			int resource) {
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
		// A recycled row skips inflation and lookups and reuses its cached holder, so only the
		// text changes.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(itemViewResource, null);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.text1);
			holder.text2=(TextView)convertView.findViewById(R.id.text2);
			holder.text3=(TextView)convertView.findViewById(R.id.text3);
			holder.text4=(TextView)convertView.findViewById(R.id.text4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PriceAdmin m = listItems.get(position);
		// All four fields are set on each bind, which overwrites what a recycled row showed for
		// its earlier record.
		holder.text1.setText(m.getText1());
		holder.text2.setText(m.getText2());
		holder.text3.setText(m.getText3());
		holder.text4.setText(m.getText4());
		return convertView;
	}

	static class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
}
