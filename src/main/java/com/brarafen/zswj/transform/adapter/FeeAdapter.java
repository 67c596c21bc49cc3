/*
 * Binds Fee rows to item_price_common views for a list, reusing views through a ViewHolder. Each
 * row shows the fee name. The second line is filled only when the fee has no PDF: from getContent
 * when type is 0 and from getSub otherwise. The list is held by reference, so the caller adds to
 * it and then calls notifyDataSetChanged.
 */
package com.brarafen.zswj.transform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.zswj.transform.entity.Fee;
import com.beldetec.lib.R;

import java.util.List;

public class FeeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * 0 selects the content text and any other value selects the sub text for the second line.
	 */
	private int type=0;
	private List<Fee> datas;

	public FeeAdapter(Context c, List<Fee> datas,int type) {
		this.inflater = LayoutInflater.from(c);
		this.datas = datas;
		this.type=type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Fee; callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only for a new row; recycled rows reuse the holder stored in the tag, so each
		// field must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_price_common, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.con = (TextView) convertView.findViewById(R.id.con);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(datas.get(position).getFeeName());
		if(type==0){
			if(datas.get(position).getPdf().equals("")){
				holder.layout.setVisibility(View.VISIBLE);
				holder.con.setText(datas.get(position).getContent());
			}else{
				// INVISIBLE rather than GONE keeps the row height the same while hiding the second
				// line for PDF fees.
				holder.layout.setVisibility(View.INVISIBLE);
			}
		}else{
			if(datas.get(position).getPdf().equals("")){
				holder.layout.setVisibility(View.VISIBLE);
				holder.con.setText(datas.get(position).getSub());
			}else{
				holder.layout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv;
		TextView con;
		LinearLayout layout;
	}
}
