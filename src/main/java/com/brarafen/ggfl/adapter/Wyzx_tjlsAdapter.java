/*
 * Fills a lawyer picker. Each row loads the lawyer's photo from the icon path joined to a fixed
 * host, and shows the name and speciality. Unlike the type pickers, the selection is not a flag on
 * the items but a single name given at construction, and a row is marked when its user name
 * matches it.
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
 * 选择律师：photo, name and speciality of each lawyer; the lawyer whose name equals the
 * selected name gets the select mark.
 */
public class Wyzx_tjlsAdapter extends BaseAdapter {

    /**
     * Icon values are appended to this prefix unchanged, and the prefix has no trailing slash, so
     * an icon path must begin with one.
     */
    private static final String ICON_HOST = "http://www.legal-service.example";

    private Context mContext;
    private List<Tjls> mList;
    /**
     * No setter exists, so showing a different selection needs a new adapter.
     */
    private String selectedName;

    public Wyzx_tjlsAdapter(Context context, List<Tjls> list, String selectedName) {
        mContext = context;
        mList = list;
        this.selectedName = selectedName;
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
        View view = View.inflate(mContext, R.layout.item_wyzx_tjls, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_tjls);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView sc = (TextView) view.findViewById(R.id.tv_sc);
        ImageView select = (ImageView) view.findViewById(R.id.iv_tjls_select);
        Tjls tjls = mList.get(position);
        // Glide fetches and sets the image asynchronously, so the row is returned before the photo
        // appears.
        Glide.with(mContext).load(ICON_HOST + tjls.getIcon()).into(img);
        name.setText(tjls.getUserName());
        sc.setText(tjls.getScarea());
        // A null or empty name marks no row. Otherwise the match is exact and case-sensitive, so
        // two lawyers with the same name would both be marked.
        if (selectedName != null && selectedName.length() > 0 && selectedName.equals(tjls.getUserName())) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
