/*
 * Lists LostGoods records in rows from a caller-supplied layout, showing date, route and item name
 * behind fixed labels, plus an image for claim status. Rows are recycled through a ListItemViews
 * holder on the row tag, and every field is rebound on each getView.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetec.entity.LostGoods;
import com.beldetec.lib.R;

import java.util.List;

public class LostGoodsAdapter extends BaseAdapter {

	private Context context;				
	private List<LostGoods> listItems;						
	private LayoutInflater listContainer;			
	private int itemViewResource;					
	static class ListItemViews { 					
		TextView date;
		TextView route;
		TextView goods;
		ImageView status;
	}
	
	public LostGoodsAdapter(Context context, List<LostGoods> data,int resource){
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
			holder.date = (TextView)convertView.findViewById(R.id.lost_date);
			holder.route = (TextView)convertView.findViewById(R.id.lost_route);
			holder.goods = (TextView)convertView.findViewById(R.id.lost_goodsname);
			holder.status = (ImageView)convertView.findViewById(R.id.lost_status);
			convertView.setTag(holder);
		}else {
			holder = (ListItemViews)convertView.getTag();
		}
		
		LostGoods lostGoods = listItems.get(position);
		
		holder.date.setText("日期：" + lostGoods.getLostTime());
		// The whole LostGoods record rides on the date view's tag, so code holding the row can
		// read it back from the view.
		holder.date.setTag(lostGoods);
		holder.route.setText("线路：" + lostGoods.getRouteName());
		holder.goods.setText("物品：" + lostGoods.getGoodsName());
		// Status "1" shows the lingqu drawable and any other value shows weiqu; equals is called
		// on getIsGet, so it must not return null.
		if(lostGoods.getIsGet().equals("1")){
			holder.status.setImageResource(R.drawable.lingqu);
		}else{
			holder.status.setImageResource(R.drawable.weiqu);
		}
		return convertView;
	}

}
