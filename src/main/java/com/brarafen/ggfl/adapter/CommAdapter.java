/*
 * Backs a list of Comm articles, reading the caller's list directly; each row shows the title
 * above the date text.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Comm;

import java.util.List;

/**
 * 文章列表：title and date of each article (row layout item_zix).
 */
public class CommAdapter extends BaseAdapter {

    private Context mContext;
    private List<Comm> mList;

    public CommAdapter(Context context, List<Comm> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so the list must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each position without reusing convertView; with a null parent
        // the layout root's own layout params are not applied.
        View view = View.inflate(mContext, R.layout.item_zix, null);
        TextView title = (TextView) view.findViewById(R.id.tv_home_item_title);
        TextView date = (TextView) view.findViewById(R.id.tv_home_item_content);
        title.setText(mList.get(position).getTitle());
        // The date appears exactly as the string Comm returns, with no formatting here.
        date.setText(mList.get(position).getDate());
        return view;
    }
}
