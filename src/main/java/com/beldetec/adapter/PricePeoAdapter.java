/*
 * Lists PricePeople records as rows with a title view and a second view filled with the record's
 * id. No inflater is stored; each new row gets one from the stored context. Recycled rows reuse
 * the holder kept in their tag.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.PricePeople;
import com.beldetec.lib.R;

import java.util.List;

public class PricePeoAdapter extends BaseAdapter{
	private List<PricePeople> list;
	private Context mContext;
	private int itemViewResource;

	public PricePeoAdapter(List<PricePeople> list, Context mContext,
			int itemViewResource) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.itemViewResource = itemViewResource;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
			final PricePeople smk = (PricePeople) list.get(position);
			ViewHolder holder = null;
			// Inflation and the two lookups happen only for new rows; a reused row takes its
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						itemViewResource, null);
				holder.title = (TextView) convertView.findViewById(R.id.smk_title);
				holder.date = (TextView) convertView.findViewById(R.id.smk_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both views are set on each bind, so a recycled row shows only the current record.
			holder.title.setText(smk.getTitle());
			holder.date.setText(smk.getId());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
