/*
 * Adapts a list of WyzxBean items into rows that show each item's type name, with a check mark on
 * items flagged as selected. It keeps a reference to the list it is given, so the row count and
 * contents follow that list.
 */
package com.brarafen.ggfl.activity.wyjd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.wyzx.WyzxBean;

import java.util.ArrayList;

public class ProjectSelectAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<WyzxBean> mList;

    public ProjectSelectAdapter(Context context, ArrayList<WyzxBean> list) {
        mContext = context;
        mList = list;
    }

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
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        view = View.inflate(mContext, R.layout.item_project_select, null);
        TextView name = (TextView) view.findViewById(R.id.tv_project_select_item);
        ImageView select = (ImageView) view.findViewById(R.id.iv_project_select_item);
        name.setText(mList.get(i).getTypeName());
       // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
       // between selected and unselected items.
       if (mList.get(i).isSelect()){
           select.setVisibility(View.VISIBLE);
       }else {
           select.setVisibility(View.INVISIBLE);
       }
        return view;
    }
}
