/*
 * Binds a list of Wytj_tjyEntity items to list rows, each showing the item's true name and a
 * marker image that is visible only while the item is selected. The adapter holds the caller's
 * list without copying it, so the caller must call notifyDataSetChanged after changing selections.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.ArrayList;

public class Wytj_tjyAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Wytj_tjyEntity> mList;

    public Wytj_tjyAdapter(Context context, ArrayList<Wytj_tjyEntity> list) {
        this.mContext = context;
        this.mList = list;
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
        // The position doubles as the id, so ids shift whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are rebuilt on
        // each scroll.
        View view = View.inflate(mContext, R.layout.item_project_select_tjy, null);
        TextView select_item = (TextView) view.findViewById(R.id.tv_project_select_item);
        ImageView select_item2 = (ImageView) view.findViewById(R.id.iv_project_select_item2);
        select_item.setText(mList.get(position).getTrueName());
        if (mList.get(position).isSelect()) {
            select_item2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the row, so selected and
            // unselected rows lay out the same.
            select_item2.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
