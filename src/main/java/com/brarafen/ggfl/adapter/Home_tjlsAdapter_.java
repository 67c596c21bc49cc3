package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Lvshi;

import java.util.List;

/**
 * 律师事务所的律师：photo, name and speciality of each lawyer of the firm (row layout item_tjls_lv).
 */
public class Home_tjlsAdapter_ extends BaseAdapter {

    private static final String ICON_HOST = "http://www.legal-service.example";

    private Context mContext;
    private List<Lvshi> mList;

    public Home_tjlsAdapter_(Context context, List<Lvshi> list) {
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
        View view = View.inflate(mContext, R.layout.item_tjls_lv, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_tjls);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView sc = (TextView) view.findViewById(R.id.tv_sc);
        Lvshi lvshi = mList.get(position);
        Glide.with(mContext).load(ICON_HOST + lvshi.getIcon()).into(img);
        name.setText(lvshi.getUserName());
        sc.setText(lvshi.getScarea());
        return view;
    }
}
