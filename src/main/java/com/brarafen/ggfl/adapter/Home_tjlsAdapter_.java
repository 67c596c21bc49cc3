/*
 * Lists a firm's lawyers by mapping each Lvshi's icon, name and speciality onto
 * Home_tjlsAdapter.row, so both lawyer lists share one row layout and photo host; a fresh row is
 * built for every position.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarafen.ggfl.entity.Lvshi;

import java.util.List;

/**
 * 律师事务所的律师：photo, name and speciality of each lawyer of the firm (row layout item_tjls_lv).
 */
public class Home_tjlsAdapter_ extends BaseAdapter {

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
        Lvshi lvshi = mList.get(position);
        // Any change to row, such as its layout or host, applies here as well.
        return Home_tjlsAdapter.row(mContext, lvshi.getIcon(), lvshi.getUserName(), lvshi.getScarea());
    }
}
