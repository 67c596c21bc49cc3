/*
 * Feeds a list view with BusNews rows. Each row shows the date followed by a fixed notice label,
 * then the title. It also has a right-hand area whose taps are forwarded, with the row position,
 * to a listener of CollectAdapter's callback type. That listener is stored through
 * setOnRightItemClickListener and read only when a tap happens.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;

import java.util.List;

public class NewsCollectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Kept by reference, so getCount reads the size of the caller's list at the moment of each
	 * call.
	 */
	private List<BusNews> listItems;
	private int itemViewResource;

	private CollectAdapter.onRightItemClickListener mListener = null;

	public NewsCollectAdapter(Context context, List<BusNews> data, int resource) {

		this.context = context;
		this.listItems = data;
		listContainer = LayoutInflater.from(context);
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
		final ListItemViews listItemViews;
		// Only a fresh row is inflated and has its three child views looked up; a recycled row
		// reuses the holder saved in its tag, which skips repeated findViewById calls.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemViews = new ListItemViews();
			listItemViews.title = (TextView) convertView.findViewById(R.id.news_date);
			listItemViews.content = (TextView) convertView.findViewById(R.id.news_title);
			listItemViews.item_right=(RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(listItemViews);
		} else {
			listItemViews = (ListItemViews) convertView.getTag();

		}
		// 设置文字
		BusNews news = listItems.get(position);
		// Two spaces separate the date from the fixed notice label.
		listItemViews.title.setText(news.getDate() + "  通告");
		listItemViews.content.setText(news.getTitle());

		// 设置点击事件
		listItemViews.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onRightItemClick(v, position);
			}
		});

		return convertView;
	}

	static class ListItemViews {
		TextView title; // 日期文本
		TextView content; // 标题文本
		RelativeLayout item_right;

	}

	/**
	 * Replaces any earlier listener; bound rows use the new one on their next tap because they
	 * read the field then.
	 */
	public void setOnRightItemClickListener(CollectAdapter.onRightItemClickListener listener) {
		mListener = listener;
	}
}
