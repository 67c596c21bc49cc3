/*
 * Renders SmkDt news items as rows showing title and date, inflating the layout id passed to the
 * constructor; that layout must contain smk_title and smk_date views.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.SmkDt;
import com.beldetec.lib.R;

import java.util.List;

public class SmkNewsAdapter extends BaseAdapter {

	private List<SmkDt> list;
	private Context mContext;
	private int itemViewResource;

	public SmkNewsAdapter(List<SmkDt> list, Context c, int resource) {
		this.list = list;
		this.mContext = c;
		this.itemViewResource = resource;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Neither item nor id carries meaning: getItem yields null and every id is zero.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmkDt s = (SmkDt) list.get(position);
		ViewHolder viewHolder;
		// A row is inflated once and then recycled; the holder tag keeps both TextViews, so later
		// calls only rebind the text.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(itemViewResource, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.smk_title);
			viewHolder.date = (TextView)convertView.findViewById(R.id.smk_date);
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.title.setText(s.getTitle());
		viewHolder.date.setText(s.getDate());
		return convertView;
	}
	
	static class ViewHolder{
		TextView title;
		TextView date;
		
	}

}
