/*
 * Shows one user's replies as a paged list, chosen by the status extra. Each request sends status,
 * a fixed type and pageNo. onApiSuccess replaces the list when pageNo is 0, appends otherwise, and
 * then refreshes the adapter. Pull-to-refresh and load-more start a request only while statue is
 * 0, and onApiFinish sets it back to 0, so at most one page request runs at a time. Tapping a row
 * opens Webview2Activity on a detail page built from the user's personId and the row's zxId.
 */
package com.brarafen.ggfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wd_huifu_list)
public class WdHuifuListActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.lv_huifu)
    private ListView lv_huifu;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    /**
     * Request code that routes page replies in onApiSuccess, onApiFail and onApiFinish.
     */
    private static final int CODE_HFLIST = 100;
    private CommonAdapter<WdHuifuEntity> adapter;
    /**
     * Set before each page request and reset only in onApiFinish; refresh and load-more ignore
     * input while it is nonzero.
     */
    private int statue = 0; //0 ：空闲 -1：下拉刷新 1：上拉加载
    private String statue_; // 1快速咨询   2一对一咨询
    /**
     * Zero-based page index; a value of 0 makes onApiSuccess drop the rows already shown.
     */
    private int pageNo = 0;
    private List<WdHuifuEntity> fetchedItems = new ArrayList<WdHuifuEntity>();
    /**
     * Backs the adapter and is indexed by row position on tap, so it must stay in display order.
     */
    private List<WdHuifuEntity> hfs = new ArrayList<WdHuifuEntity>();


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        statue_ = getIntent().getStringExtra("status");
        toolbar.setTitle("咨询回复");
        // A missing status extra leaves statue_ null and this call throws; any value other than
        // "1" gets the second title.
        if (statue_.equals("1")) {
            toolbar.setTitle("快速咨询回复");
        } else {
            toolbar.setTitle("一对一咨询回复");
        }
        setSupportActionBar(toolbar);
        initBack();
        adapter = new CommonAdapter<WdHuifuEntity>(this, hfs, R.layout.item_wd_huifu) {
            @Override
            public void convert(com.brarafen.ggfl.adapter.ViewHolder viewHolder, WdHuifuEntity item) {
                viewHolder.setText(R.id.tv_title_huifu, item.getZixunTitle());
                viewHolder.setText(R.id.tv_1_huifu, item.getType());
                viewHolder.setText(R.id.tv_2_huifu, item.getDate());
            }
        };
        lv_huifu.setAdapter(adapter);
        lv_huifu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WdHuifuListActivity.this, Webview2Activity.class);
                // position indexes hfs directly, so rows must match hfs one to one.
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-zx-article.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId() + "&zxId=" + hfs.get(position).getZxId());
                intent.putExtra("title", "回复详情");
                startActivity(intent);
            }
        });
        srl.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (statue == 0) {
                    statue = -1;
                    // Resetting to page 0 makes the reply replace the list rather than append to
                    // it.
                    pageNo = 0;
                    loadData();
                }
            }
        });
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                if (statue == 0) {
                    //上拉加载
                    statue = 1;
                    // For example, after pages 0 and 1 have loaded, pageNo becomes 2 for this
                    // request.
                    ++pageNo;
                    WdHuifuListActivity.this.loadData();
                } else {
                    // While another request runs, the load-more indicator is switched off at once
                    // and nothing is sent.
                    srl.setLoadmore(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("status", statue_);
        map.put("type", "全部");
        // pageNo goes out as its decimal string, e.g. "2".
        map.put("pageNo", pageNo + "");
        loadData("http://www.legalservice.example/mobile/ggflfw/user/wdzx.jsp", map, CODE_HFLIST);
    }

    @Override
    protected void onApiSuccess(String response, int requestCode, Object extra) {
        switch (requestCode) {
            case CODE_HFLIST:
                // A null or empty result adds nothing, but on page 0 the old rows are still
                // cleared, so an empty refresh empties the screen.
                fetchedItems = LWGsonUtil.stringToArray(response, WdHuifuEntity[].class);
                if (pageNo == 0) {
                    hfs.clear();
                }
                if (fetchedItems != null && fetchedItems.size() > 0) {
                    hfs.addAll(fetchedItems);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onApiFail(String error, int requestCode, Object extra) {
        // A failed load-more rolls the page back, e.g. from 2 to 1, so the next load-more asks for
        // page 2 again; the pageNo > 0 test keeps it from going negative.
        if (requestCode == CODE_HFLIST && statue == 1 && pageNo > 0) {
            --pageNo;
        }
    }

    @Override
    protected void onApiFinish(int requestCode) {
        switch (requestCode) {
            case CODE_HFLIST:
                // Hides the loading view, stops both indicators and sets statue back to 0; this is
                // the only place that releases the one-request guard.
                loading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object extra) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击toolbar返回入口
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
