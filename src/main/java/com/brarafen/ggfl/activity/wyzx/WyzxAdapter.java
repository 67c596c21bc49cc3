/*
 * Lists WyzxBean2 entries by their type name, one TextView per row, reading the list passed in
 * directly so changes to it show after notifyDataSetChanged.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.ArrayList;

/**
 * 我要咨询：the name of each consultation type (row layout item_sfbz).
 */
public class WyzxAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<WyzxBean2> mList;

    public WyzxAdapter(Context context, ArrayList<WyzxBean2> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not any id from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no recycled row
        // can carry old text.
        View view = View.inflate(mContext, R.layout.item_sfbz, null);
        TextView name = (TextView) view.findViewById(R.id.tv_home_item_title);
        name.setText(mList.get(position).getTypeName());
        return view;
    }
}
