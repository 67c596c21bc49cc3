/*
 * Fills a picker of notarisation types. Each row shows a type's name and shows or hides a mark
 * from that item's own select flag, so the selection lives in the list items rather than in the
 * adapter.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Gzlx;

import java.util.ArrayList;

/**
 * 公证类型选择：type name with the select mark on the selected type.
 */
public class Wygz_gzlxAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so select flags the screen sets on these items show when the rows are
     * next drawn.
     */
    private ArrayList<Gzlx> mList;

    public Wygz_gzlxAdapter(Context context, ArrayList<Gzlx> list) {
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
        // The id is just the position, so ids follow list order rather than the type.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no view state carries over from a recycled
        // row.
        View view = View.inflate(mContext, R.layout.item_project_select, null);
        TextView name = (TextView) view.findViewById(R.id.tv_project_select_item);
        ImageView select = (ImageView) view.findViewById(R.id.iv_project_select_item);
        name.setText(mList.get(position).getTypeName());
        if (mList.get(position).isSelect()) {
            select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still reserves the mark's space, unlike GONE.
            select.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
