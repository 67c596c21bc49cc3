/*
 * Shows a department's list of PriceAdmin rows in a pull-to-refresh list, 20 rows a page, and
 * opens a detail screen for a tapped row. onCreate reads deptID and deptName from the intent
 * extras, wires the click, scroll and refresh listeners, and starts the first load. loadData
 * fetches one page on a worker thread through ApiClient.getYlfw and posts the outcome to handler.
 * On the main thread, handler either replaces items or extends them, then sets the list's tag.
 * Every listener checks that tag as the load state: 3 while a request runs, 1 when another page
 * may exist, and 0 once the last page has arrived.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarafen.ggfl.view.PullToRefreshListView;
import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.adapter.PriceDrugsAdapter;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceYlfwActivity extends Activity {

    private ImageButton imgBtn;
    private TextView txt_title;

    private PullToRefreshListView pListView;
    private PriceDrugsAdapter adapter;
    private View list_footer;
    private TextView list_more;
    private ProgressBar list_progress;

    /**
     * Four parts share this one list: the adapter draws it, handler fills it, the click listener
     * indexes it at position - 1, and the page number is derived from its size. It is only changed
     * inside handler, on the main thread.
     */
    private List<PriceAdmin> items = new ArrayList<PriceAdmin>();

    private String deptID;
    private String deptName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_drugs);

        // getExtras() must not be null here, so the caller has to supply both keys; deptID is sent
        // as "deptId" with every page request.
        deptID = getIntent().getExtras().getString("deptID");
        deptName = getIntent().getExtras().getString("deptName");

        txt_title = (TextView) findViewById(R.id.price_title);
        txt_title.setText(deptName);
        imgBtn = (ImageButton) findViewById(R.id.price_back);
        imgBtn.setVisibility(View.VISIBLE);

        pListView = (PullToRefreshListView) findViewById(R.id.admin_list);
        // The adapter gets the same list instance, so whatever handler does to items shows up
        // after notifyDataSetChanged.
        adapter = new PriceDrugsAdapter(PriceYlfwActivity.this, items, R.layout.price_ylfw_item);

        list_footer = PriceYlfwActivity.this.getLayoutInflater().inflate(R.layout.listview_footerold, null);
        list_more = (TextView) list_footer.findViewById(R.id.listview_foot_more);
        list_progress = (ProgressBar) list_footer.findViewById(R.id.listview_foot_progress);

        // The footer is a row that is not data, so a tap or scroll on it triggers the next page
        // instead of opening a detail screen.
        pListView.addFooterView(list_footer);// 添加底部视图 必须在setAdapter前
        pListView.setAdapter(adapter);
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Position 0 is not a data row; data rows begin at position 1, which is why
                // items.get(position - 1) is used below.
                if (position == 0) {
                    return;
                }

                if (arg1 == list_footer) {
                    // A footer tap only loads in state 1; while a request runs (3) or after the
                    // last page (0), it does nothing.
                    if (Integer.parseInt(pListView.getTag().toString()) == 1) {
                        list_more.setText(R.string.load_ing);
                        list_progress.setVisibility(View.VISIBLE);

                        // With 20 items loaded this requests page 20 / 20 = 1 (pages count from 0).
                        int pageNo = items.size() / 20;// 根据集合的实际大小来判断加载的数据是第几页
                        loadData(pageNo, 1);
                    }

                } else {
                    Intent intent = new Intent();
                    intent.setClass(PriceYlfwActivity.this, PriceYlfwDetail.class);
                    // The row's getText5 value goes out as "id", and PriceYlfwDetail sends it on
                    // to getYlfwDetail.
                    intent.putExtra("id", items.get(position - 1).getText5());
                    PriceYlfwActivity.this.startActivity(intent);
                }
            }

        });

        pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both scroll callbacks go to the list itself before any paging logic runs here.
                pListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                pListView.onScrollStateChanged(view, scrollState);

                // 数据为空--不用继续下面代码了
                if (items.isEmpty()) {
                    return;
                }

                // 判断脚布局是否可见
                boolean loadMore = false;// 初始false--即不可见
                try {
                    // The footer counts as shown only when its position equals the last visible
                    // position. Any exception from this lookup is treated as not shown.
                    if (view.getPositionForView(list_footer) == view.getLastVisiblePosition()) {
                        loadMore = true;// 显示区域已经显示了脚布局
                    }
                } catch (Exception e) {
                    loadMore = false;
                }

                // The tag is already set before the user can scroll, because loadData sets it to 3
                // during onCreate.
                int lvDataState = Integer.parseInt(pListView.getTag().toString());
                if (loadMore && lvDataState == 1) {// 是否滚动到底部
                    list_more.setText(R.string.load_ing);
                    list_progress.setVisibility(View.VISIBLE);

                    int pageNo = items.size() / 20;// 根据集合的实际大小来判断加载的数据是第几页
                    loadData(pageNo, 1);
                }
            }
        });

        pListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during a running request just closes the refresh header; it does not
                // start a second request.
                if (Integer.parseInt(pListView.getTag().toString()) == 3) {
                    pListView.onRefreshComplete();
                    return;
                }
                // Action 2 reloads from page 0 and replaces the current rows.
                loadData(0, 2);
            }
        });

        loadData(0, 2);

    }// end of onCreate

    /**
     * pageNow is a zero-based page index. Action 2 clears items before adding the reply; any other
     * value, here always 1, appends the reply to the rows already loaded.
     */
    public void loadData(final int pageNow, final int action) {
        // The state is set to 3 on the UI thread before the worker starts, so scroll and click
        // checks cannot start a second request. On failure it returns to 1, or to 0 when the
        // loaded rows end in a short page.
        pListView.setTag(3);
        new Thread() {
            public void run() {
                Message msg = new Message();
                List<PriceAdmin> value = new ArrayList<PriceAdmin>();

                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("deptId", deptID);
                    params.put("pageNo", pageNow);
                    params.put("pageCount", 20);

                    value = ApiClient.getYlfw(params);

                    msg.what = 0;// 成功标识
                    msg.obj = value;// 回传的内容
                    msg.arg1 = action;
                    // arg2 carries the row count so the handler can spot a short page; arg1 and
                    // arg2 are only set on success.
                    msg.arg2 = value.size();
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }

                // 发送消息到消息队列
                handler.sendMessage(msg);
            }
        }.start();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 成功时

                // After a refresh the list jumps back to the top. A load-more leaves the position
                // alone and places the new page after the existing rows.
                if (msg.arg1 == 2) {
                    items.clear();
                    items.addAll((List<PriceAdmin>) msg.obj);
                    pListView.onRefreshComplete();
                    pListView.setSelection(0);
                } else {
                    items.addAll((List<PriceAdmin>) msg.obj);
                    pListView.onRefreshComplete();
                }

                // A reply with fewer than 20 rows is taken as the last page and stops further
                // loading.
                if (msg.arg2 < 20) {
                    list_more.setText(R.string.load_full);
                    list_progress.setVisibility(View.GONE);
                    pListView.setTag(0);// 没有下一页数据
                } else {
                    list_progress.setVisibility(View.GONE);
                    list_more.setText(R.string.load_more);// 回复原来文字
                    pListView.setTag(1);
                }
                adapter.notifyDataSetChanged();
                list_progress.setVisibility(View.GONE);
            } else {
                pListView.onRefreshComplete();
                list_progress.setVisibility(View.GONE);
                // When loading fails, the row count decides the state. For example, 40 rows gives
                // 40 % 20 == 0, so the state is 1 and the footer offers more again, while 35 rows
                // gives 0. With no rows yet, 0 % 20 == 0, so the state is 1.
                if (items.size() % 20 == 0) {
                    list_more.setText(R.string.load_more);
                    pListView.setTag(1);
                } else {
                    list_more.setText(R.string.load_full);
                    pListView.setTag(0);
                }
                ((AppException) msg.obj).makeToast(PriceYlfwActivity.this);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes this activity and returns to the screen that started it.
     */
    public void back(View view) {
        this.finish();
    }

}
