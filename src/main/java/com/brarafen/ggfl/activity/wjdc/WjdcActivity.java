/*
 * Lists questionnaires in two groups chosen by a radio group, with pull-to-refresh, load-more and
 * a detail web page per item. id holds the selected group, which loadData maps to the type
 * parameter, and pageNo the zero-based page; responses arrive under CODE_WJDC. statue keeps
 * refresh and load-more from overlapping: they start only at 0, and onApiFinish returns it to 0.
 * The adapter reads wjdcs, so rows change after notifyDataSetChanged.
 */
package com.brarafen.ggfl.activity.wjdc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wjdc)
public class WjdcActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    @ViewInject(R.id.toolbar_wjdc)
    private Toolbar toolbar;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.rb_1)
    private RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    private RadioButton rb_2;
    @ViewInject(R.id.lv_wjdc)
    private ListView lv;
    @ViewInject(R.id.loading_wjdc)
    private Loading loading;
    @ViewInject(R.id.srl_wjdc)
    private LWSwipeRefreshLvLayout srl;
    private static final int CODE_WJDC = 100;
    private WjdcAdapter adapter;

    /**
     * The same instance the adapter was given; it is cleared and appended to, never reassigned.
     */
    private List<Wjdc> wjdcs = new ArrayList<>();
    /**
     * Overwritten by each list response and used only to append to wjdcs.
     */
    private List<Wjdc> parsedItems = new ArrayList<>();
    /**
     * Selected group, "1" or "2", set by onCheckedChanged; starts at "1".
     */
    private String id = "1";
    //数据加载状态: -1 初始,0 正常,1 翻页
    private int statue = 0;
    private int pageNo = 0;

    @Override
    protected void initVariables() {

    }

    //问卷调查跳转webview的时候已经带上userId

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("问卷调查");
        setSupportActionBar(toolbar);
        initBack();
        adapter = new WjdcAdapter(WjdcActivity.this, wjdcs);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WjdcActivity.this, Webview2Activity.class);
                intent.putExtra("title","问卷调查详情");
                // The user is read from GlobalVariables at tap time, so a user must be set before
                // any row is tapped.
                intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/usercenter/wjdc.html?id=" + wjdcs.get(position).getId() + "&userId=" + GlobalVariables.getInstance().getUser().getUserId());
                startActivity(intent);
            }
        });
        rg.setOnCheckedChangeListener(this);
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while another load is marked in flight; pageNo 0 makes the response
                // replace the rows.
                if(statue == 0){
                    statue = -1;
                    pageNo = 0;
                    loadData();
                }
            }
        });
        //上拉加载回调接口
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                // When busy, the load-more spinner is stopped and no page is requested.
                if(statue == 0){
                    statue = 1;
                    pageNo = pageNo + 1;
                    loadData();
                }else{
                    srl.setLoadmore(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loading.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();
        // Any other id would send no type at all; only "1" and "2" are assigned in this class.
        if(id.equals("1")) params.put("type","now");
        if(id.equals("2")) params.put("type","old");
        params.put("pageNo", pageNo + "");
        loadData("http://www.legal-service.example/mobile/ggflfw/dcwj/getlist.jsp", params, CODE_WJDC);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object data) {
        if(code == CODE_WJDC){
            parsedItems = LWGsonUtil.stringToArray(result, Wjdc[].class);
            // Page 0 replaces the rows; later pages append, e.g. page 1's items go below page 0's.
            // A null or empty parse adds nothing.
            if(pageNo == 0) wjdcs.clear();
            if(parsedItems != null && parsedItems.size() > 0){
                wjdcs.addAll(parsedItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object data) {
        // Rolls back a failed load-more so the same page is asked for again, e.g. 1 becomes 2 on
        // load-more and returns to 1 on failure; refresh failures leave pageNo at 0.
        if(code == CODE_WJDC && statue == 1 && pageNo > 0) pageNo = pageNo - 1;
    }

    @Override
    protected void onApiCookieExpired(int code, Object data) {

    }

    @Override
    protected void onApiFinish(int code) {
        // The only place that sets statue back to 0, re-enabling refresh and load-more; it also
        // hides every indicator.
        if(code == CODE_WJDC){
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switching group restarts at page 0, so the response replaces the old group's rows
        // instead of appending; statue is left unchanged.
        pageNo = 0;
        switch (checkedId){
            case R.id.rb_1:
                id = "1";
                loadData();
                break;
            case R.id.rb_2:
                id = "2";
                loadData();
                break;
        }
    }
}
