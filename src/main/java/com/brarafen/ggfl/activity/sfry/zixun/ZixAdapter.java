/*
 * Backs a list view with a caller-owned list of Zix items; the adapter keeps that list reference,
 * so changes the owner makes show up after notifyDataSetChanged. Each row is inflated fresh and
 * shows the item's title and date.
 */
package com.brarafen.ggfl.activity.sfry.zixun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.List;

class ZixAdapter extends BaseAdapter{
    private Context mContext;
    private final List<Zix> list;
    public ZixAdapter(Context context, List<Zix> mList){
        this.mContext = context;
        this.list = mList;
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
        // The row position serves as the id, so ids shift when rows are added or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_zix, null);
        TextView itemTitle = (TextView) view.findViewById(R.id.tv_home_item_title);
        TextView itemContent = (TextView) view.findViewById(R.id.tv_home_item_content);
        itemTitle.setText(list.get(position).getTitle());
        itemContent.setText(list.get(position).getDate());
        return view;
    }
}
