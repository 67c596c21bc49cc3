/*
 * Lists bus-line news in a pull-to-refresh list that pages by tapping or scrolling to a footer.
 * loadData fetches a page on a worker thread through ApiClient and sends a Message to handler. The
 * handler replaces items (action 2: first load or refresh) or appends to them (action 1: next
 * page), then notifies the adapter. The list view's tag tracks paging: 1 means more pages are
 * available, 2 means loading, 0 means all loaded. A page with fewer than ten items marks the end.
 * Tapping an item opens NewsInfoActivity with style 5 and that item's title, content and date.
 */
package com.brarafen.ggfl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.BusActivity;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.BusNewsAdapter;
import com.beldetec.entity.BusNews;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBusNewsActivity extends BusActivity {
    private PullToRefreshListView listView;
    /**
     * Backs the adapter and is changed only in handleMessage on the UI thread.
     */
    private List<BusNews> items = new ArrayList<BusNews>();
    private BusNewsAdapter adapter = null;
    private View list_footer;// 底部
    private ProgressBar list_progress;// 底部
    private TextView list_more;// 底部
    private TextView txt_title;// 顶部
    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the call in onPause so the statistics service can time this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();

        StatService.onPause(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busnews);
        txt_title = (TextView) findViewById(R.id.head_title);
        txt_title.setGravity(Gravity.CENTER);// 居中
        txt_title.setText("公交线路");
        listView = (PullToRefreshListView) findViewById(R.id.news_list);
        adapter = new BusNewsAdapter(this, items,
                R.layout.bus_news_item2, false);
        // Inflated once; its identity is compared in the click and scroll listeners to detect a
        // "load more" request.
        list_footer = getLayoutInflater().inflate(R.layout.listview_footerold, null);
        list_more  = (TextView)list_footer.findViewById(R.id.listview_foot_more);
        list_progress  = (ProgressBar)list_footer.findViewById(R.id.listview_foot_progress);
        listView.addFooterView(list_footer);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);// 消除顶部指示线
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the pull-to-refresh header, so data rows start at 1 and map to
                // items.get(position - 1).
                if(position == 0) {
                    return;
                }
                if (view == list_footer){
                    // Only tag 1 starts a load. Tag 0 (all loaded) or 2 (already loading) ignores
                    // the tap, which prevents duplicate requests.
                    if (!Integer.valueOf(1).equals(listView.getTag())) return; // 已加载全部
                    list_more.setText(R.string.load_ing);
                    list_progress.setVisibility(View.VISIBLE);
                    //当前pageIndex
                    int pageIndex = items.size()/10 + 1;
                    listView.setTag(2); // 加载中
                    loadData(pageIndex, 1);
                    return;
                }

                TextView newscontent= (TextView) view.findViewById(R.id.news_title);
                // The BusNews is read from the title view's tag, marked as no longer new, and
                // stored in SysApplication.
                BusNews bn = (BusNews) newscontent.getTag();
                bn.setNew(false);
                SysApplication.getInstance().setParam(bn);//做一个静态操作
                Intent intent = new Intent(SBusNewsActivity.this, NewsInfoActivity.class);
                if(position>0){
                    intent.putExtra("style", 5);
                    intent.putExtra("content", items.get(position-1).getContent());
                    intent.putExtra("title", items.get(position-1).getTitle());
                    intent.putExtra("time", items.get(position-1).getDate());
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener(){

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded so the list's own pull-to-refresh handling still sees scroll state.
                listView.onScrollStateChanged(view, scrollState);

                //数据为空--不用继续下面代码了
                if(items.isEmpty())
                    return;

                //判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The bottom is reached when the footer's position equals the last visible
                    // position. A thrown exception is treated as not at the bottom.
                    if (view.getPositionForView(list_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // The isEmpty return above means a successful page has loaded, and that load set
                // the tag.
                int lvDataState = Integer.parseInt(listView.getTag().toString());
                if (scrollEnd && lvDataState == 1) {
                    list_more.setText(R.string.load_ing);
                    list_progress.setVisibility(View.VISIBLE);
                    //当前pageIndex
                    int pageIndex = items.size() / 10 + 1;
                    listView.setTag(2); // 加载中
                    loadData(pageIndex, 1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 with action 2, so the list is replaced rather than
                // extended.
                loadData(1,2);
            }
        });
        // 加载第一页
        loadData(1, 2);
        //监听--
        onItemListener = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position ==0){
                    Map<String, String> map=new HashMap<String, String>();
                    map.put("suggest","新闻资讯");
                }

            }
        };
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Action 2 clears before adding and scrolls back to the top.
                if (msg.arg1 == 2) {
                    items.clear();
                    items.addAll((List<BusNews>) msg.obj);
                    listView.onRefreshComplete();
                    listView.setSelection(0);

                } else {
                    items.addAll((List<BusNews>) msg.obj);
                    listView.onRefreshComplete();
                }

                // arg2 is the fetched count: 7 items sets tag 0 and the "load_full" text, while 10
                // sets tag 1 so more can load.
                if (msg.arg2 < 10){
                    list_more.setText(
                            R.string.load_full);
                    list_progress.setVisibility(View.GONE);
                    listView.setTag(0);
                }else{
                    list_progress.setVisibility(View.GONE);
                    list_more.setText(R.string.load_more);
                    listView.setTag(1);
                }
                adapter.notifyDataSetChanged();
                list_progress.setVisibility(View.GONE);
            } else {
                // On failure (what -1, obj an AppException), a loading tag 2 is reset to 1 so the
                // footer can retry.
                listView.onRefreshComplete();
                list_progress.setVisibility(View.GONE);
                if (Integer.valueOf(2).equals(listView.getTag())) {
                    listView.setTag(1);
                    list_more.setText(R.string.load_more);
                }
                ((AppException) msg.obj).makeToast(SBusNewsActivity.this);
            }
        }
    };

    /**
     * pageNow is 1-based. The action value is passed through as arg1 and the list size as arg2 for
     * handleMessage.
     */
    public void loadData(final int pageNow,final int action) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    List<BusNews> list = ApiClient.getNewsList(SBusNewsActivity.this, pageNow);
                    msg.what = 0;
                    msg.obj = list;
                    msg.arg1 = action;
                    msg.arg2 = list.size();
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                // A message is sent on both success and failure, so the handler always clears the
                // loading state.
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void back(View v) {
        finish();
    }
}
