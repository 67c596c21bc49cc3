/*
 * Adapts a list of LawFirmBean to ListView rows inflated from item_ls; the list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.brarafen.ggfl.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.ArrayList;

public class LsLawAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<LawFirmBean> mList;

    public LsLawAdapter(Context context, ArrayList<LawFirmBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // One row per entry in mList. getItem indexes mList directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different bean once the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row looks its children up once and keeps them in a ViewHolder stored as the view
        // tag; a recycled convertView returns the same holder from its tag and skips findViewById.
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_ls,null);
            viewHolder.iv=((ImageView) convertView.findViewById(R.id.iv_ls_item));
            viewHolder.tv_name=((TextView) convertView.findViewById(R.id.tv_ls_item_name));
            viewHolder.tv_area=((TextView) convertView.findViewById(R.id.tv_ls_item_area));
            viewHolder.tv_good=((TextView) convertView.findViewById(R.id.tv_ls_item_instead));
            viewHolder.tv_good_num=((TextView) convertView.findViewById(R.id.tv_ls_item_good_num));
            convertView.setTag(viewHolder);
        }else {
            viewHolder=((ViewHolder) convertView.getTag());
        }
        return convertView;
    }
}
