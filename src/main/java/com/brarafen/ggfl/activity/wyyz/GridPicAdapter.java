/*
 * Shows a grid of picture paths in which an empty string marks a slot without a picture. Non-empty
 * paths are loaded with Glide and get a visible delete button. Deleting edits the held list in
 * place and refreshes, and reFresh swaps in another list.
 */
package com.brarafen.ggfl.activity.wyyz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.R;

import java.util.ArrayList;

public class GridPicAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;

    public GridPicAdapter(Context mContext, ArrayList<String> mList) {
        this.mList = mList;
        this.mContext = mContext;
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
    public View getView(final int positon, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        View view = View.inflate(mContext, R.layout.item_add_pic, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_add_pic);
        ImageView iv_add_pic_delete = (ImageView) view.findViewById(R.id.iv_add_pic_delete);
        if (!mList.get(positon).equals("")) {
            Glide.with(mContext).load(mList.get(positon)).into(imageView);
            iv_add_pic_delete.setVisibility(View.VISIBLE);
        }
        iv_add_pic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty slot is appended before removing, so the index stays valid and the
                // list ends with one empty slot; e.g. ["a","b"] becomes ["a","b",""] and then
                // ["b",""].
                if (!mList.contains("")) {
                    mList.add("");
                }
                mList.remove(positon);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void reFresh(ArrayList<String> arrayList) {
        this.mList = arrayList;
        notifyDataSetChanged();
    }
}
