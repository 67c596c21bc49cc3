/*
 * Adapts a list of consultation replies to a ListView, filling each row with the entry's title,
 * type, fee and date. A zero fee is shown as free text with its companion label hidden.
 */
package com.brarafen.ggfl.activity.sfry.shouye;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Zxhf;

import java.util.List;

public class ZxzxAdapter extends BaseAdapter {
    private final Context context;
    private final List<Zxhf> zxhfList;

    /**
     * Holds the caller's list rather than a copy; the home fragment refills that same list and
     * notifies this adapter.
     */
    public ZxzxAdapter(Context c, List<Zxhf> list) {
        this.context = c;
        zxhfList = list;
    }

    @Override
    public int getCount() {
        return zxhfList.size();
    }

    @Override
    public Object getItem(int position) {
        return zxhfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View v = View.inflate(context, R.layout.item_zxhf_lv, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
        TextView tv_xs = (TextView) v.findViewById(R.id.tv_xs);
        TextView tv_xs_= (TextView) v.findViewById(R.id.tv_xs_);
        TextView tv_date= (TextView) v.findViewById(R.id.tv_data);
        tv_title.setText(zxhfList.get(position).getZixunTitle());
        tv_type.setText(zxhfList.get(position).getType());
        // Only the exact strings "0", "0.0" and "0.00" count as free: "0.00" shows the free label
        // and hides tv_xs_, while "0.5" is shown as is.
        if (zxhfList.get(position).getXs().equals("0.0")||zxhfList.get(position).getXs().equals("0")||zxhfList.get(position).getXs().equals("0.00")){
            tv_xs_.setVisibility(View.GONE);
            tv_xs.setText("免费");
        }else {
            tv_xs.setText(zxhfList.get(position).getXs());
        }
        tv_date.setText(zxhfList.get(position).getZixunDate());
        return v;
    }
}
