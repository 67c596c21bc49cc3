/*
 * Binds a list of Station objects to rows inflated from a caller-supplied layout, showing each
 * station's name and memo. getView reuses recycled rows through a ListItemViews holder kept in the
 * row's tag, so the three findViewById lookups run only when a row is first inflated. Each bind
 * hides the item_right view and gives it a click listener that passes the view and row position to
 * the listener set through setOnRightItemClickListener, which must be set before such a click
 * happens.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetec.entity.Station;
import com.beldetec.lib.R;

import java.util.List;

public class GuidAdapter extends BaseAdapter {

	private Context context;				
	private List<Station> listItems;						
	private LayoutInflater listContainer;			
	private int itemViewResource;					
	/**
	 * Cached child views of one row, stored in the row's tag so a recycled row needs no new
	 * lookups.
	 */
	static class ListItemViews { 					
		RelativeLayout item_right;
		TextView title;
		TextView memo;
	}
	
	
	public GuidAdapter(Context context, List<Station> data,int resource){
		this.context = context;
		this.listItems = data;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemViews  holder = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			holder = new ListItemViews();
			holder.title = (TextView)convertView.findViewById(R.id.collect_name);
			holder.memo = (TextView)convertView.findViewById(R.id.memo);
			holder.item_right = (RelativeLayout)convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		}else {
			holder = (ListItemViews)convertView.getTag();
		}
		// Reset on every bind, so new and recycled rows alike start with the right-hand view gone.
		holder.item_right.setVisibility(View.GONE);
		Station station = listItems.get(position);
		holder.title.setText(station.getStationName());
		// The station's origin point is kept on the title's tag, where code holding the view can
		// read it back.
		holder.title.setTag(station.getOriginPoint());
		holder.memo.setText(station.getMemo());
		// A new listener is set on each bind so the captured position matches the row's current
		// data after recycling.
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onRightItemClick(v, position);
			}
		});
		return convertView;
	}
	
	public interface onRightItemClickListener {
        //右侧按钮点击
        void onRightItemClick(View v, int position);
    }
    //右侧按钮监听器
    private onRightItemClickListener mListener = null;
    //注入右侧按钮监听器
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
   }

}
