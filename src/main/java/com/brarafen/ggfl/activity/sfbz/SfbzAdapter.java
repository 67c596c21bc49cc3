/*
 * Draws each entry of a list it shares with its activity as one row that shows the entry's title.
 */
package com.brarafen.ggfl.activity.sfbz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.List;

public class SfbzAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Same list instance the activity fills; changes appear once the activity calls
     * notifyDataSetChanged.
     */
    private List<Sfbz> sfbzs;

    public SfbzAdapter(Context context, List<Sfbz> list) {
        mContext = context;
        sfbzs = list;
    }

    @Override
    public int getCount() {
        return sfbzs.size();
    }

    @Override
    public Object getItem(int position) {
        return sfbzs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView tv_sfbz;
        // A new row view is inflated on every call, and convertView is not reused.
        view = View.inflate(mContext, R.layout.item_sfbz, null);
        tv_sfbz = (TextView) view.findViewById(R.id.tv_home_item_title);
        Sfbz s = sfbzs.get(position);
        tv_sfbz.setText(s.getTitle());
        return view;
    }
}
