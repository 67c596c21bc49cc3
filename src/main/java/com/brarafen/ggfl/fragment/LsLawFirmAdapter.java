/*
 * Turns LawFirmBean entries into rows from item_ls_firm showing name, address, phone and icon,
 * reusing recycled rows through a LawFirmViewHolder kept in each row's tag. The list is shared by
 * reference with its owner, so appending and calling notifyDataSetChanged is enough to show new
 * rows.
 */
package com.brarafen.ggfl.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.R;

import java.util.ArrayList;

public class LsLawFirmAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<LawFirmBean> mList;

    public LsLawFirmAdapter(Context context, ArrayList<LawFirmBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LawFirmViewHolder lawFirmViewHolder=null;
        // view is what gets returned: a fresh inflation the first time, otherwise the recycled
        // convertView with its cached holder.
        View view;
        if(convertView==null){
            lawFirmViewHolder=new LawFirmViewHolder();
             view=View.inflate(mContext, R.layout.item_ls_firm,null);
            lawFirmViewHolder.iv=((ImageView) view.findViewById(R.id.iv_ls_item_firm));
            lawFirmViewHolder.tv_name=((TextView) view.findViewById(R.id.tv_ls_item_name_firm));
            lawFirmViewHolder.tv_good=((TextView) view.findViewById(R.id.tv_ls_item_firm_instead));
            lawFirmViewHolder.tv_good_num=((TextView) view.findViewById(R.id.tv_ls_item_firm_good_num));
            view.setTag(lawFirmViewHolder);
        }else{
            view=convertView;
             lawFirmViewHolder = ((LawFirmViewHolder) convertView.getTag());
        }
        LawFirmBean lawFirmBean = mList.get(position);
        // Concatenating with an empty string makes the value a CharSequence, so setText never
        // takes the int overload, which would treat a number as a resource id.
        lawFirmViewHolder.tv_name.setText(""+lawFirmBean.getDeptName());
        // A missing address shows as an empty line.
        lawFirmViewHolder.tv_good.setText(lawFirmBean.getDeptAddress());
        lawFirmViewHolder.tv_good_num.setText(""+lawFirmBean.getDeptPhoneNo());
        // getIcon is expected to be a path on the service host, which is prefixed here.
        Glide.with(mContext).load("http://www.lawservice.example"+lawFirmBean.getIcon()).into(lawFirmViewHolder.iv);
        return view;
    }
}
