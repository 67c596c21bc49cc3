/*
 * Lists notice entries by title, one text view per row, drawing one chosen row in blue and the
 * rest in black. Callers pick the highlighted index with setSelectedPosition and then redraw the
 * list. The index starts at -1, which matches no row, so nothing is highlighted at first. An image
 * loader is also created, and setimg uses it to show an image from a URL in a given image view.
 */
package com.beldetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.travel.ImageLoader;
import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */
public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<Msg_WebContent> list = new ArrayList<Msg_WebContent>();
	public ImageLoader imageLoader;
	private int selectedPosition = -1;// 选中的位置

	public NoticeAdapter(Context context, List<Msg_WebContent> lista) {
		list = lista;
		minflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Stores the index only; row colours change when the list next redraws its rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	public void setimg(String aurl, ImageView imageView) {
		imageLoader.DisplayImage(aurl, imageView);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NoticeoHolder holder;
		if (convertView == null) {

			holder = new NoticeoHolder();
			convertView = minflater.inflate(R.layout.notice_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.notice_textview);
			convertView.setTag(holder);
		} else {
			holder = (NoticeoHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());
		// Both branches set a colour because a recycled row may still be blue from an earlier
		// selected position.
		if (this.selectedPosition == position) {
			// 如果该项被选中，将颜色重置为预期的颜色
			holder.title.setTextColor(Color.BLUE);

		} else {
			// 初始化其余的项,定义为黑色
			holder.title.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class NoticeoHolder {
		TextView time;
		TextView title;
	}
}
