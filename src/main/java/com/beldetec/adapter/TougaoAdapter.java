/*
 * Lists Msg_Report submissions as rows showing title, content, a formatted time and a fixed sender
 * label. One row chosen through setSelectedPosition is drawn in blue and all others in black. An
 * ImageLoader built per adapter backs setimg.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.travel.ImageLoader;
import com.beldetec.entity.Msg_Report;
import com.beldetec.lib.R;
import com.beldetec.util.Utility;

import java.util.ArrayList;

public class TougaoAdapter extends BaseAdapter {
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectedPosition = -1;
	private LayoutInflater minflater;
	private ArrayList<Msg_Report> list = new ArrayList<Msg_Report>();
	public ImageLoader imageLoader;

	public TougaoAdapter(Context context, ArrayList<Msg_Report> l) {
		// Replaces the empty default list; a null argument is tolerated by getCount, which then
		// reports zero rows.
		this.list = l;
		this.minflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Only stores the index; nothing here refreshes the list, so the new colours appear on its
	 * next redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public void setimg(String imageurl, ImageView img) {

		imageLoader.DisplayImage(imageurl, img);

	}

	public long getItemId(int position) {
		return position;
	}

	class TougaoHolder {
		TextView title;
		TextView content;
		TextView time;
		TextView senduser;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TougaoHolder tougaoholder = null;
		if (convertView == null) {
			tougaoholder = new TougaoHolder();
			convertView = minflater.inflate(R.layout.tougao_item, null);
			tougaoholder.title = (TextView) convertView
					.findViewById(R.id.tougao_title);
			tougaoholder.content = (TextView) convertView
					.findViewById(R.id.tougao_content);
			tougaoholder.time = (TextView) convertView
					.findViewById(R.id.tougao_time);
			tougaoholder.senduser = (TextView) convertView
					.findViewById(R.id.touggao_user);
			convertView.setTag(tougaoholder);
		} else {
			tougaoholder = (TougaoHolder) convertView.getTag();
		}
		tougaoholder.title.setText(list.get(position).getTitle());
		tougaoholder.content.setText(list.get(position).getContent());
		// The date must be a numeric string: Long.valueOf accepts "1400000000000" but throws
		// NumberFormatException on text such as "abc".
		tougaoholder.time.setText(Utility.GetlocationTime(Long.valueOf(list
				.get(position).getDate())));
		// Every row shows the same fixed guest label as sender, whatever the record holds.
		tougaoholder.senduser.setText("游客");

		// Colours are set in both branches because a recycled view keeps the colour of the row it
		// last showed.
		if (selectedPosition == position) {

			tougaoholder.title.setTextColor(Color.BLUE);

			tougaoholder.content.setTextColor(Color.BLUE);

		} else {

			tougaoholder.title.setTextColor(Color.BLACK);

			tougaoholder.content.setTextColor(Color.BLACK);

		}

		return convertView;
	}
}
