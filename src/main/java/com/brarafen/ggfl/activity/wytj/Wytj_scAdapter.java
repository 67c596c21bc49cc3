/*
 * List adapter for Wytj_wd_scEntity rows that shows each row's title, update time and state. The
 * state text is colored according to its value.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.ArrayList;

public class Wytj_scAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    public Wytj_scAdapter(Context context, ArrayList<Wytj_wd_scEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    private Context mContext;
    private ArrayList<Wytj_wd_scEntity> mList;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, and a new row is inflated on every call.
        View v = View.inflate(mContext, R.layout.item_wytj_wd, null);
        TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
        TextView tv_date = (TextView)v.findViewById(R.id.tv_date);
        TextView tv_type = (TextView)v.findViewById(R.id.tv_type);
        tv_title.setText(mList.get(i).getTitle());
        tv_date.setText(mList.get(i).getUpdateTime());
        tv_type.setText(mList.get(i).getState());

        // 审核未通过 gets one ARGB color. 审核通过, 已登记 and 已受理 share another. Any other state keeps the
        // layout's default color.
        if(mList.get(i).getState().equals("审核未通过")){
            tv_type.setTextColor(0xff008fc8);
        }
        if(mList.get(i).getState().equals("审核通过")){
            tv_type.setTextColor(0xff668e47);
        }
        if(mList.get(i).getState().equals("已登记")){
            tv_type.setTextColor(0xff668e47);
        }
        if(mList.get(i).getState().equals("已受理")){
            tv_type.setTextColor(0xff668e47);
        }

        return v;
    }
}
