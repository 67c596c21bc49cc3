package com.brarafen.ggfl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：a ListView with a header row that the user pulls down from the top of the list.
 * Pulled far enough and released, the header shows "正在刷新..." and the OnRefreshListener is
 * called; onRefreshComplete() hides the header again.
 * The list is its own OnScrollListener. Callers that set their own listener forward onScroll
 * and onScrollStateChanged to it, as the header needs the first visible position.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** The header grows by a third of the finger's movement. */
    private static final int RATIO = 3;

    private LinearLayout header;
    private TextView headerText;
    private int headerHeight;
    private int state = STATE_DONE;
    private int firstVisibleItem;
    private boolean tracking;
    private float startY;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xff666666);
        headerText.setText("下拉刷新");
        // The header is as tall as its text row plus its top padding, so a padding of
        // -headerHeight hides it and 0 shows it fully.
        header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setHeaderTopPadding(-headerHeight);
        addHeaderView(header, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Ends the refresh started by a pull and hides the header.
     */
    public void onRefreshComplete() {
        state = STATE_DONE;
        headerText.setText("下拉刷新");
        setHeaderTopPadding(-headerHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING && state != STATE_REFRESHING) {
            tracking = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0) {
                    tracking = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking && firstVisibleItem == 0) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking && state != STATE_REFRESHING) {
                    float pulled = (ev.getY() - startY) / RATIO;
                    if (pulled > 0) {
                        if (pulled >= headerHeight) {
                            state = STATE_RELEASE;
                            headerText.setText("松开刷新");
                        } else {
                            state = STATE_PULL;
                            headerText.setText("下拉刷新");
                        }
                        setHeaderTopPadding((int) pulled - headerHeight);
                        setSelection(0);
                    } else if (state != STATE_DONE) {
                        state = STATE_DONE;
                        setHeaderTopPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    headerText.setText("正在刷新...");
                    setHeaderTopPadding(0);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state == STATE_PULL) {
                    state = STATE_DONE;
                    setHeaderTopPadding(-headerHeight);
                }
                tracking = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderTopPadding(int top) {
        header.setPadding(0, top, 0, 0);
    }
}
