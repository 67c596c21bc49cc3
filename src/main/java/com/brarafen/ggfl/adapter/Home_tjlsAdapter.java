/*
 * Shows recommended lawyers and also supplies the static row builder shared with
 * Home_tjlsAdapter_. getView pulls the photo path, name and speciality from each Tjls and hands
 * them to row, which inflates a fresh row and starts a Glide load of the photo.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Tjls;

import java.util.List;

/**
 * 首页推荐律师：photo, name and speciality of each lawyer (row layout item_tjls_lv).
 */
public class Home_tjlsAdapter extends BaseAdapter {

    /**
     * The icon value is appended right after this host with no separator added, so icon
     * "/img/a.jpg" becomes this host followed by that path.
     */
    private static final String ICON_HOST = "http://www.legal-service.example";

    private Context mContext;
    private List<Tjls> mList;

    public Home_tjlsAdapter(Context context, List<Tjls> list) {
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
        Tjls tjls = mList.get(position);
        return row(mContext, tjls.getIcon(), tjls.getUserName(), tjls.getScarea());
    }

    /**
     * A row of item_tjls_lv: the photo, the name and the speciality.
     */
    static View row(Context context, String icon, String userName, String scarea) {
        // Package-private and static so Home_tjlsAdapter_ shares the same layout and binding; a
        // new view is inflated on every call.
        View view = View.inflate(context, R.layout.item_tjls_lv, null);
        // Glide loads asynchronously, so the image appears only after the fetch completes.
        Glide.with(context).load(ICON_HOST + icon).into((ImageView) view.findViewById(R.id.img_tjls));
        ((TextView) view.findViewById(R.id.tv_name)).setText(userName);
        ((TextView) view.findViewById(R.id.tv_sc)).setText(scarea);
        return view;
    }
}
