/*
 * Shows a paged list of Zix entries from the server, with pull-to-refresh and load-more. loadData
 * sends the current pageNo, and results come back through onApiSuccess, onApiFail and onApiFinish
 * under CODE_LIST. statue keeps requests from overlapping: refresh and load-more start only at 0,
 * and onApiFinish sets it back. zixs is shared with the adapter, so rows change after
 * notifyDataSetChanged.
 */
package com.brarafen.ggfl.activity.sfry.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.fragment.BaseFragment;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ZixFragment extends BaseFragment{
    private static final int CODE_LIST = 100;
    @ViewInject(R.id.lv_zix)
    private ListView lv;
    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    private ZixAdapter adapter;

    /**
     * The same instance the adapter reads; it is cleared and refilled here, never reassigned.
     */
    private List<Zix> zixs = new ArrayList<>();
    //数据加载状态: -1 初始,0 正常,1 翻页
    private int statue = 0;
    /**
     * Zero-based page sent with each request; 0 means the response replaces the rows instead of
     * appending.
     */
    private int pageNo = 0;
    private List<Zix> parsedItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_sfry_zix, container);
        loadData();
        adapter = new ZixAdapter(getContext(),zixs);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), Webview2Activity.class);
                intent.putExtra("title", "服务资讯详情");
                // Opens the detail page for the tapped row, passing that item's id as a query
                // parameter.
                intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=" + zixs.get(position).getId());
                startActivity(intent);
            }
        });
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a load is in flight; resetting pageNo to 0 makes onApiSuccess
                // clear the old rows.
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
                // When busy, the load-more indicator is stopped instead of starting a second
                // request.
                if(statue == 0){
                    statue = 1;
                    pageNo = pageNo + 1;
                    loadData();
                }else{
                    srl.setLoadmore(false);
                }
            }
        });
        return view;
    }

    private void loadData(){
        loading.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();
        params.put("type","0");
        params.put("pageNo",pageNo+"");
        loadData("http://www.legal-service.example/mobile/ggflfw/weixin/getList.jsp", params, CODE_LIST);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object data) {
        if(code == CODE_LIST){
            parsedItems = LWGsonUtil.stringToArray(result, Zix[].class);
            // A first-page response replaces the list; later pages append, and a null or empty
            // parse adds nothing.
            if(pageNo == 0) zixs.clear();
            if(parsedItems != null && parsedItems.size() > 0){
                zixs.addAll(parsedItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApiFail(String result, int code, Object data) {
        // Undoes the page step of a failed load-more so the next attempt asks for the same page,
        // e.g. pageNo 2 becomes 3 on load-more and falls back to 2 on failure.
        if(code == CODE_LIST && statue == 1 && pageNo > 0){
            pageNo = pageNo - 1;
        }
    }

    @Override
    protected void onApiCookieExpired(int code, Object data) {

    }

    @Override
    protected void onApiFinish(int code) {
        // Hides every progress indicator and returns statue to 0, the only place in this class
        // that re-enables refresh and load-more.
        if(code == CODE_LIST){
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }
}
