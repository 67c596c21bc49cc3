/*
 * Adapter over a caller-owned list of Wjdc items; it keeps the reference, so the owner's additions
 * and removals show after notifyDataSetChanged. Each row is inflated fresh and fills four text
 * views from the item at that position.
 */
package com.brarafen.ggfl.activity.wjdc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.List;

public class WjdcAdapter extends BaseAdapter{
    private Context mContext;
    private final List<Wjdc> list;
    public WjdcAdapter(Context context, List<Wjdc> mList){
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
        // Position serves as the id, so it does not stay with an item when the list is cleared or
        // shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_wjdc, null);
        TextView itemTitle = (TextView) view.findViewById(R.id.tv_title_wjdc);
        TextView itemContent = (TextView) view.findViewById(R.id.tv_content_wjdc);
        TextView itemDate = (TextView) view.findViewById(R.id.tv_date1);
        TextView itemDate2 = (TextView) view.findViewById(R.id.tv_date2);
        // Every getView call reads list.get(position) again, so a position past the list's size
        // throws IndexOutOfBoundsException.
        itemTitle.setText(list.get(position).getTitle());
        itemDate.setText(list.get(position).getJzsj());
        itemDate2.setText(list.get(position).getFbsj());
        itemContent.setText(list.get(position).getDesc());
        return view;
    }
}
