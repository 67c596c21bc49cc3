/*
 * Leaves each subclass only the binding of one item to a row: getView obtains a holder for
 * mItemLayoutId through ViewHolder.get, passes it with the item at that position to convert, and
 * returns the holder's view.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每一行由 layoutId 生成，子类在 convert 中填充。
 * The adapter keeps the caller's list instance, so changes to that list show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Fixed at construction, so every row uses the same layout.
     */
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then asks getItem for no position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Runs on every getView call for the row's item, so it must set every view of the row it
     * relies on.
     */
    public abstract void convert(ViewHolder holder, T item);
}
