/*
 * Wraps a ListView in a pull-to-refresh layout and adds load-more on reaching the list end. After
 * the first layout the first ListView child is found and this class becomes its scroll listener;
 * onScroll records the last visible position, and a scroll state change at the last item shows the
 * footer and calls the callback once. The flag then blocks further calls until the owner calls
 * setLoadmore(false), which also hides the footer.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brarafen.ggfl.R;

/**
 为listview的下拉刷新、上拉加载更多组件
 */
public class LWSwipeRefreshLvLayout extends SwipeRefreshLayout implements     //实现滑动监听接口
        AbsListView.OnScrollListener {
    private ListView mView;// 主要的View
    private View mListViewFooter;// listview尾部显示的布局
    /**
     * Per instance, so each layout keeps its own flags.
     */
    private boolean ISLOADINGMORE = false;//是否是加载更多
    private boolean hasFooterView = false;
    /**
     * Last visible adapter position, refreshed by every onScroll.
     */
    private int lastItem;

    public LWSwipeRefreshLvLayout(Context context) {
        // Delegates so the footer is inflated whichever constructor is used.
        this(context, null);
    }

    /**
     * 上拉加载更多时的回调
     */
    private OnLoadmoreCallback listener;

    public static interface OnLoadmoreCallback{
        public void onLoadmore();
    }

    public void setOnLoadmoreCallback(OnLoadmoreCallback listener) {
        this.listener = listener;
    }

    public LWSwipeRefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);//初始化底部Footer
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null == mView) {
            getMyView();
        }
    }

    /**
     * 获取容器中的子view(ListView)
     */
    public void getMyView() {
        // The first ListView child is used (SwipeRefreshLayout's own progress circle comes before
        // it); without one, mView stays null and no load-more occurs.
        for (int i = 0; i < getChildCount() && mView == null; i++) {
            View mget = getChildAt(i);
            if (mget instanceof ListView) {
                mView = (ListView) mget;
                mView.setOnScrollListener(this);//设置滑动监听
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) { //如果是自动加载,可以在这里放置异步加载数据的代码
        if (null != listener) {
            // Checked on every scroll state change, such as the end of a fling, once the last row
            // is visible. After the footer is added, ListView counts it in getAdapter(), so the
            // last index is then the footer row.
            if (lastItem == view.getAdapter().getCount() - 1 && !ISLOADINGMORE) {
                //如果正在加载，这不需要去加载更多数据
                ISLOADINGMORE = true;
                if (!hasFooterView) {//如果没有footerView，则将其添加，不然要显示footerView
                    hasFooterView = true;
                    // The footer is added once; later rounds only make it visible again.
                    mView.addFooterView(mListViewFooter);
                } else {
                    mListViewFooter.setVisibility(View.VISIBLE);
                }
                listener.onLoadmore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastItem = mView.getLastVisiblePosition();
    }


    /**
     * 设置加载更多的状态
     *@param isloadmore
     */
    public void setLoadmore(boolean isloadmore) {
        // Passing true blocks new load-more calls without touching the footer.
        ISLOADINGMORE = isloadmore;
        if (!isloadmore && null != mListViewFooter) {//如果已经更新完数据，隐藏footerView
            mListViewFooter.setVisibility(View.GONE);
        }
    }

}
