/*
 * Shows service types as a single-choice list. Tapping either the radio button or the whole row
 * clears every item's flag and sets the tapped one. It then reports that item's typeId to the
 * context through CallBack and refreshes the list. The context must implement CallBack, or the
 * cast throws ClassCastException.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.List;

public class SrlsAdapter extends BaseAdapter {

	private Context context;
	private List<Srls> list;
	public SrlsAdapter(Context context, List<Srls> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Selects a position without calling back: an item that is already selected is left unchanged,
	 * otherwise every other item is cleared. The list is refreshed either way.
	 */
	public void select(int position){
		if(!list.get(position).isSelected()){
			list.get(position).setSelected(true);
			for(int i = 0; i < list.size(); i++){
				if(i == position) continue;
				list.get(i).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row, so convertView is never reused.
		convertView = View.inflate(context, R.layout.item_srls, null);
		RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.rb_srls);
		TextView tv_data = (TextView) convertView.findViewById(R.id.tv_tianshu);
		TextView tv_money = (TextView) convertView.findViewById(R.id.tv_jinqian);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_srls);
		tv_data.setText("私人律师服务"+list.get(position).getTypeName());
		tv_money.setText(list.get(position).getJe()+"元");
		// The checked state comes from the model, so after notifyDataSetChanged only the selected
		// item shows as checked.
		radioButton.setChecked(list.get(position).isSelected());
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//单选：清除其他选中项
				for (int i=0;i<getCount();i++){
					list.get(i).setSelected(false);
				}
				list.get(position).setSelected(true);
				//接口中的方法
				((CallBack) context).getInfo(list.get(position).getTypeId());
				notifyDataSetChanged();
			}
		});

		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//单选：清除其他选中项
				for (int i=0;i<getCount();i++){
					list.get(i).setSelected(false);
				}
				list.get(position).setSelected(true);
				//接口中的方法
				((CallBack) context).getInfo(list.get(position).getTypeId());
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public interface CallBack {
		public void getInfo(String id);

	}
}
