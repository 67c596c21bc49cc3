/*
 * Stand-in for the XListView widget (me.maxwin.view), which no registry serves: a small working
 * ListView with a refresh header at position 0 and a "load more" footer. Pulling the list down from
 * its top and letting go calls onRefresh; tapping the footer, or pulling up at the list's end, calls
 * onLoadMore. Only the members that the app calls.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in dp, the finger must pull before letting go refreshes or loads more. */
    private static final int PULL_DP = 60;

    private TextView header;
    private TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime = "";
    private float downY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        header = row(context);
        addHeaderView(header, null, false);
        footer = row(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        showHeader();
    }

    private TextView row(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        showHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoad) {
            addFooterView(footer);
        } else if (!enable && pullLoad) {
            removeFooterView(footer);
        }
        pullLoad = enable;
        footer.setText("查看更多");
    }

    public void stopRefresh() {
        refreshing = false;
        showHeader();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showHeader();
    }

    private void showHeader() {
        // Here the header is a plain text row that stays in view whenever pull refresh is enabled.
        // In XListView the header keeps zero height until the list is pulled down, and then shows
        // an arrow or progress bar.
        header.setVisibility(pullRefresh ? VISIBLE : GONE);
        header.setText(refreshing ? "正在刷新..." : refreshTime.isEmpty() ? "下拉刷新"
                : "下拉刷新  最后更新:" + refreshTime);
    }

    private void loadMore() {
        if (pullLoad && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                float needed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DP,
                        getResources().getDisplayMetrics());
                if (pulled > needed && pullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && listener != null) {
                    refreshing = true;
                    showHeader();
                    listener.onRefresh();
                } else if (-pulled > needed && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
