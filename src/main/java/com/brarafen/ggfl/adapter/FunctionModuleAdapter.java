/*
 * Splits a flat module list into pages of eight for a ViewPager, each page a four-column GridView
 * built in code. getCount rounds up so a partial last page still appears. instantiateItem takes
 * the page's slice with subList and gives it to an inner BaseAdapter that draws icon-above-name
 * cells. Clicks are translated from the cell's position on its page back to the module's index in
 * the whole list. The callback is read at click time, so it can be set after pages exist.
 */
package com.brarafen.ggfl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.ggfl.entity.FunctionModule;

import java.util.List;

/**
 * 首页功能模块的分页适配器：每页一个 4 列的 GridView，最多 8 个模块（图标 + 名称）。
 * A click reports the module's index in the whole list to the callback.
 */
public class FunctionModuleAdapter extends PagerAdapter {

    /**
     * getCount and instantiateItem both divide the list by this value, so changing it changes
     * paging everywhere at once.
     */
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    public interface onSelFunctionModuleCallback {
        /**
         * Receives the module's index in the full list, not the cell's position on its page.
         */
        void onSelFunClick(int position);
    }

    private final Context mContext;
    private final List<FunctionModule> modules;
    /**
     * May stay null; taps are then ignored.
     */
    private onSelFunctionModuleCallback callback;

    public FunctionModuleAdapter(Context context, List<FunctionModule> modules) {
        this.mContext = context;
        this.modules = modules;
    }

    public void setOnClickListener(onSelFunctionModuleCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 modules give (17 + 7) / 8 = 3 pages, 16 give 2, and an empty list
        // gives 0.
        return (modules.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        final int start = page * PAGE_SIZE;
        // For page 2 with 17 modules: start 16, end min(24, 17) = 17, so the last page holds one
        // module.
        final int end = Math.min(start + PAGE_SIZE, modules.size());
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(COLUMNS);
        gridView.setVerticalSpacing(dp(10));
        gridView.setGravity(Gravity.CENTER);
        // subList is a view over modules, so the module list must not change size while pages
        // built from it are alive.
        gridView.setAdapter(new PageAdapter(modules.subList(start, end)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Converts a page-local position to the global index: cell 3 on page 1 gives 8
                    // + 3 = 11.
                    callback.onSelFunClick(start + position);
                }
            }
        });
        // The GridView itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(gridView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same GridView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    private int dp(int value) {
        // Converts dp to pixels for the screen density, e.g. 10 dp at density 2.0 gives 20 px; the
        // int cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * The modules of one page; each cell is an icon above its name.
     */
    private class PageAdapter extends BaseAdapter {

        private final List<FunctionModule> pageModules;

        PageAdapter(List<FunctionModule> pageModules) {
            this.pageModules = pageModules;
        }

        @Override
        public int getCount() {
            return pageModules.size();
        }

        @Override
        public Object getItem(int position) {
            return pageModules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell;
            ImageView icon;
            TextView name;
            // A new cell gets the icon as child 0 and the name as child 1; the else branch depends
            // on that order.
            if (convertView == null) {
                cell = new LinearLayout(mContext);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, dp(5), 0, dp(5));
                icon = new ImageView(mContext);
                cell.addView(icon, new LinearLayout.LayoutParams(dp(45), dp(45)));
                name = new TextView(mContext);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                name.setTextColor(0xff333333);
                name.setGravity(Gravity.CENTER);
                name.setSingleLine(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = dp(5);
                cell.addView(name, params);
            } else {
                // A recycled cell keeps its layout, and only its image and text are rebound below.
                cell = (LinearLayout) convertView;
                icon = (ImageView) cell.getChildAt(0);
                name = (TextView) cell.getChildAt(1);
            }
            FunctionModule module = pageModules.get(position);
            // getIcon must return a drawable resource id, since it is passed to setImageResource.
            icon.setImageResource(module.getIcon());
            name.setText(module.getName());
            return cell;
        }
    }
}
