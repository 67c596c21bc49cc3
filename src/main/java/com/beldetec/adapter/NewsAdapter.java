/*
 * Lists newsentity items from the adapter_news layout, showing the title parsed as HTML and the
 * publish date. Views are cached in a ViewHolder on the row tag. setSelectedPosition picks one row
 * whose title and date turn blue while the rest stay black; the change shows at the next getView.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.newsentity;
import com.beldetec.lib.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private ArrayList<newsentity> list = new ArrayList<newsentity>();
    private LayoutInflater minflater;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public NewsAdapter(ArrayList<newsentity> data, Context context) {
        super();
        this.list = data;
        minflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, while the position doubles as its ID.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflater.inflate(R.layout.adapter_news, null);
            holder.title = (TextView) convertView.findViewById(R.id.adp_news_title);
            holder.name = (TextView) convertView.findViewById(R.id.adp_news_content);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Html.fromHtml turns markup in the title into styled text, so a tag such as <b> renders
        // as bold instead of appearing as text.
        holder.title.setText(Html.fromHtml(list.get(position).getTitle()));
        holder.name.setText(list.get(position).getPublishDate());
        // Both colors are set in each branch because recycled rows keep the colors of their last
        // bind.
        if (selectedPosition == position) {
            holder.title.setTextColor(Color.BLUE);
            holder.name.setTextColor(Color.BLUE);

        } else {
            holder.title.setTextColor(Color.BLACK);
            holder.name.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView name;
    }
}
