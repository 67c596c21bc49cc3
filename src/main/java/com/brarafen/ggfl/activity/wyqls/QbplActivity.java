/*
 * Shows a paged list of reviews for the user id passed in the intent, ten per page, with
 * pull-to-refresh and load-more. The statue field is a busy flag shared by both gestures: 0 means
 * idle, -1 a refresh and 1 a load-more, and a gesture starts a request only when it is 0.
 * onApiSuccess replaces the list on page 0 and appends otherwise, onApiFail steps pageNo back
 * after a failed load-more, and onApiFinish hides the indicators and sets statue back to 0.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Lspj;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qbpl)
public class QbplActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.lv)
    private ListView lv;
    /**
     * Binds each Lspj to the four text views of item_lspj; it holds lspjs itself, so changes to
     * that list appear after notifyDataSetChanged.
     */
    private CommonAdapter<Lspj> adapter;
    private String id;
    /**
     * Busy flag: 0 idle, -1 refreshing, 1 loading more.
     */
    private int statue = 0;
    /**
     * Zero-based page index sent to the server; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageNo = 0;
    private List<Lspj> lspjs = new ArrayList<>();
    private static final int CODE_PJLIST = 100;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("全部评价");
        setSupportActionBar(toolbar);
        initBack();
        id = getIntent().getStringExtra("userId");
        adapter = new CommonAdapter<Lspj>(this, lspjs, R.layout.item_lspj) {
            @Override
            public void convert(ViewHolder holder, Lspj lspj) {
                holder.setText(R.id.tv_sj, lspj.getMobile());
                holder.setText(R.id.tv_pj, lspj.getPjtype());
                holder.setText(R.id.tv_nr, lspj.getContent());
                holder.setText(R.id.tv_date, lspj.getDate());
            }
        };
        lv.setAdapter(adapter);
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (statue == 0) {
                    // Refresh resets to page 0 so the success handler replaces the list instead of
                    // appending.
                    statue = -1;
                    pageNo = 0;
                    loadData();
                }
            }
        });
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                if (statue == 0) {
                    statue = 1;
                    pageNo++;
                    loadData();
                } else {
                    // A load-more while a request is running only dismisses its indicator.
                    srl.setLoadmore(false);
                }
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        loadData("http://www.legal-service.example/mobile/ggflfw/user/pjlist.jsp", map, CODE_PJLIST);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiFail(String errorInfo, int requestCode, Object subCode) {
        // Undoes the load-more increment so the next attempt asks for the same page; failing on
        // page 3 leaves pageNo at 2.
        if (requestCode == CODE_PJLIST && pageNo > 0) {
            pageNo--;
        }
    }

    @Override
    protected void onApiSuccess(String response, int requestCode, Object subCode) {
        // Hides the initial loading view once data arrives.
        loading.setVisibility(View.GONE);
        if (requestCode == CODE_PJLIST) {
            List<Lspj> tmp = LWGsonUtil.stringToArray(response, Lspj[].class);
            // Page 0 means a refresh or the first load, so old rows are dropped; an empty or null
            // page adds nothing.
            if (pageNo == 0) {
                lspjs.clear();
            }
            if (tmp != null && tmp.size() > 0) {
                lspjs.addAll(tmp);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApiFinish(int requestCode) {
        // Ending a request clears both indicators and sets statue to 0, which the gesture
        // listeners need before they start another request.
        if (requestCode == CODE_PJLIST) {
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object subCode) {

    }
}
