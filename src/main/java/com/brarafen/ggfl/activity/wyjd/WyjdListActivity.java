/*
 * Pages through a server list of items and opens each one in a web view. A swipe-down refresh
 * reloads from page 0, and reaching the bottom asks for the next page. Both go through loadData,
 * which sends type 4 and the current pageNo under CODE_JD. The statue field lets only one request
 * run at a time. onApiSuccess replaces or appends rows depending on pageNo, onApiFail undoes a
 * page step, and onApiFinish clears the indicators and returns to idle.
 */
package com.brarafen.ggfl.activity.wyjd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyjd_list)
public class WyjdListActivity extends BaseAppCompatActivity {
    /**
     * Request code that ties the list request to its success, fail and finish callbacks.
     */
    private static final int CODE_JD = 100;
    @ViewInject(R.id.srl_wyjd)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.toolbar_wyjd)
    private Toolbar toolbar;
    @ViewInject(R.id.lv_wyjd)
    private ListView lv_wyjd;
    private CommonAdapter<JdEntity> adapter;
    @ViewInject(R.id.loading_wyjd)
    private Loading loading;
    /**
     * 状态
     */
    private int statue = 0;
    /**
     * Zero-based page number sent to the server; on page 0 the response replaces the whole list
     * instead of extending it.
     */
    private int pageNo = 0;

    private List<JdEntity> jds = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要鉴定");
        setSupportActionBar(toolbar);
        initBack();
        adapter = new CommonAdapter<JdEntity>(this, jds, R.layout.item_jds) {
            @Override
            public void convert(ViewHolder holder, JdEntity jdEntity) {
                holder.setText(R.id.tv_jd, jdEntity.getTitle());
            }
        };
        lv_wyjd.setAdapter(adapter);
        lv_wyjd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String id;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(WyjdListActivity.this, Webview2Activity.class);
                // The id of the tapped row is appended to the detail page URL, and its title
                // becomes the web view's title.
                id = jds.get(position).getId();
                intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=" + id);
                intent.putExtra("title", jds.get(position).getTitle());
                startActivity(intent);
            }
        });
        //下拉刷新颜色
        srl.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //刷新监听
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // statue is 0 when idle, -1 during a refresh and 1 during a load-more; a pull that
                // comes in while any request is running is ignored.
                if (statue == 0) {
                    statue = -1;
                    pageNo = 0;
                    loadData();
                }
            }
        });
        //加载更多监听
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                // When a request is already running, the load-more indicator is cleared at once
                // and no second request is queued.
                if (statue == 0) {
                    statue = 1;
                    // The page number is advanced before the request, and onApiFail steps it back
                    // if the request fails.
                    pageNo++;
                    loadData();
                } else {
                    srl.setLoadmore(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        HashMap<String ,String> map = new HashMap<>();
        map.put("type","4");
        map.put("pageNo", "" + pageNo);
        loadData("http://www.legal-service.example/mobile/ggflfw/weixin/getList.jsp", map, CODE_JD);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object arg) {

        if (code == CODE_JD){
            List<JdEntity> list = LWGsonUtil.stringToArray(result, JdEntity[].class);
            //数据刷新
            if (this.pageNo == 0)
                this.jds.clear();
            // A null or empty result adds nothing; on page 0 this leaves the list empty.
            if (list!=null&&list.size()>0){
                this.jds.addAll(list);
            }
            //列表通知
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onApiFail(String error, int code, Object arg) {
        // Only a failed load-more is rolled back. For example, if pageNo goes from 2 to 3 and that
        // request fails, it returns to 2, so the next load-more asks for page 3 again. A refresh
        // stays at 0.
        if (code == CODE_JD && statue == 1) {
            pageNo--;
        }
    }

    @Override
    protected void onApiCookieExpired(int code, Object arg) {

    }

    @Override
    protected void onApiFinish(int code) {
        // Hides the loading view, stops both indicators and sets statue back to 0, which lets
        // refresh and load-more gestures start requests again.
        if (code == CODE_JD){
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jd_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // This menu action opens a fixed fee-standard page rather than a list item.
        if (item.getItemId()==R.id.action_jd){
            Intent intent = new Intent(this, Webview2Activity.class);
            intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=8b6t27dsw2vj");
            intent.putExtra("title","收费标准");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
