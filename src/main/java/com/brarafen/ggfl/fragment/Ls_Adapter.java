/*
 * Binds a list of Lvshi to rows from item_ls, showing getBzrs, name, department, service area and
 * icon. The list is shared by reference with LsFragment, which appends to it and calls
 * notifyDataSetChanged.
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
import com.brarafen.ggfl.entity.Lvshi;

import java.util.ArrayList;

public class Ls_Adapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Lvshi> list;
    /**
     * Holds only the image view of the most recently built row; each getView call overwrites it.
     */
    private ImageView itemImage;

    public Ls_Adapter(Context context, ArrayList<Lvshi> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates its own row and looks up its children, ignoring convertView, so no
        // state carries over from a row shown earlier at another position.
        View view=View.inflate(context, R.layout.item_ls,null);
        TextView pjs = (TextView)view. findViewById(R.id.tv_ls_item_good_num);
        TextView name = (TextView)view. findViewById(R.id.tv_ls_item_name);
        TextView cityarea = (TextView)view. findViewById(R.id.tv_ls_item_area);
        TextView workarea = (TextView)view. findViewById(R.id.tv_ls_item_instead);
        itemImage = (ImageView)view. findViewById(R.id.iv_ls_item);
        pjs.setText(list.get(position).getBzrs());
        name.setText(list.get(position).getUserName());
        cityarea.setText(list.get(position).getDeptName());
        workarea.setText(list.get(position).getScarea());
        Glide.with(context).load("http://www.lawservice.example"+list.get(position).getIcon()).into(itemImage);
        return view;
    }
}
