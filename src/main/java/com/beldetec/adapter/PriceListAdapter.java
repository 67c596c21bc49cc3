/*
 * Renders PriceAdmin records as rows holding just the fee name, and tags that view with the whole
 * record so code holding the view can get the record back. The layout is the resource passed to
 * the constructor and must contain a text view with id text.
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

public class PriceListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PriceAdmin> listItems;
	private int itemViewResource;
	private Context context;

	public PriceListAdapter(Context context, List<PriceAdmin> data, int resource) {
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
		// Only new rows inflate and look up the view; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(itemViewResource, null);
			holder.feeName = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PriceAdmin m = listItems.get(position);
		holder.feeName.setText(m.getFeeName());
		// The tag is replaced on each bind, so a recycled row points at the record it now shows.
		holder.feeName.setTag(m);

		return convertView;
	}

	static class ViewHolder {
		TextView feeName;
	}
	
}
