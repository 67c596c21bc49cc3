/*
 * Shows a paged list of entries of type 13, fetched ten per page. Pull-to-refresh resets to page 0
 * and load-more advances pageNo, and tapping an entry opens its detail page in Webview2Activity by
 * id. The statue field lets only one refresh or load-more run at a time, and onApiFinish returns
 * it to idle after every request.
 */
package com.brarafen.ggfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.adapter.CommAdapter;
import com.brarafen.ggfl.entity.Comm;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_web_list)
public class GetWebListActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.lv_getweblist)
    private ListView lv_getweblist;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.loading)
    private Loading loading;

    private CommAdapter adapter;
    /**
     * Backing list shared with the adapter; rows are replaced on page 0 and appended on later
     * pages, and the adapter is notified afterwards.
     */
    private List<Comm> Comms = new ArrayList<>();
    private List<Comm> commList;
    /**
     * Code 0 falls into the base envelope branch, so onApiSuccess gets the unwrapped result array.
     */
    private static final int CODE = 0;

    // 0：初始化状态；-1：刷新状态；1：加载下一页状态
    private int statue = 0;
    /**
     * Zero-based page sent as pageNo; 0 means a fresh list in onApiSuccess.
     */
    private int pageNo = 0;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();
        loadData();
        adapter=new CommAdapter(BMapManager.getContext(),Comms);
        lv_getweblist.setAdapter(adapter);
        lv_getweblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(BMapManager.getContext(),Webview2Activity.class);
                intent.putExtra("title","详情");
                // Detail URL is the list entry's id appended to getView.jsp, using the position in
                // Comms.
                intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id="+ Comms.get(position).getId());
                startActivity(intent);
            }
        });

        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only starts when idle; otherwise the gesture starts no request.
                if (statue == 0) {
                    statue = -1;
                    pageNo = 0;
                    loadData();
                }
            }
        });
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                // Advances the page before loading. If another load is running, the load-more
                // spinner is cleared right away instead.
                if (statue == 0) {
                    statue = 1;
                    pageNo++;
                    loadData();
                } else {
                    srl.setLoadmore(false);
                }
            }
        });
    }

        /**
         * Requests the page in pageNo with pageSize 10 and type 13 through the base params
         * overload, which uses GET.
         */
        @Override
        protected void loadData() {
            HashMap<String, String> map=new HashMap<>();
            map.put("pageNo",pageNo+"");
            map.put("pageSize","10");
            map.put("type","13");
            loadData("http://www.legal-service.example/mobile/ggflfw/weixin/getList.jsp",map, CODE);
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {
        loading.setVisibility(View.GONE);
        switch (requestCode) {
            case CODE:
                List<Comm> commList = LWGsonUtil.stringToArray(result, Comm[].class);
                // Page 0, from the first load or a refresh, replaces the old rows; later pages
                // append. An empty or unparsable page still notifies the adapter but adds nothing.
                if (pageNo == 0) {
                    Comms.clear();
                }
                if (commList != null && commList.size() > 0) {
                    Comms.addAll(commList);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onApiFail(String errorMsg, int code, Object tag) {
        // Undoes the increment from load-more so the next attempt asks for the same page. For
        // example, pageNo 2 becomes 3, the request fails, and pageNo goes back to 2.
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
        showToast(errorMsg);
    }

    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    protected void onApiFinish(int code) {
        // Runs after success or failure of each list request, stopping both spinners and returning
        // statue to idle so the next refresh or load-more can start.
        switch (code) {
            case CODE:
                loading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;
                break;
        }
    }
}
