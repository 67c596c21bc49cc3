/*
 * Shows a paged list of recommended lawyers fetched from the server, with pull-down refresh and
 * pull-up loading of further pages. Both gestures set pageNo and call loadData(), and the reply
 * arrives in onApiSuccess. There it is parsed into Tjls objects and written into tjlss, the list
 * the adapter shows. The field statue lets only one request run at a time: refresh sets it to -1,
 * load-more sets it to 1, and onApiFinish puts it back to 0. Tapping a row opens LsDetailActivity
 * with the chosen Tjls.
 */
package com.brarafen.ggfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.adapter.Wyzx_tjlsAdapter;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 推荐律师页面
 */
@ContentView(R.layout.activity_home_tjls)
public class Home_TjlsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * Request code passed with each list request and checked in every callback, so only replies to
     * this request update the list.
     */
    private static final int	CODE_TJLS	= 100;
    @ViewInject(R.id.toolbar)
    private Toolbar	toolbar;
    
    @ViewInject(R.id.loading)
    private Loading	loading;             // 加载页面
                                          
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout	srl; // 下拉刷新
                                          
    @ViewInject(R.id.lv_tjls)
    private ListView			lv_tjls;
    
    /**
     * The adapter shows this same list object, so the callbacks change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<Tjls>		tjlss = new ArrayList<Tjls>();	// 推荐律师列表
    private Wyzx_tjlsAdapter	adapter;
    
    /**
     * 0 means idle, -1 means a refresh is running and 1 means a load-more is running; only
     * onApiFinish sets it back to 0.
     */
    private int					statue	= 0;	// 当前请求数据的状态
    /**
     * Zero-based page sent to the server; 0 also tells onApiSuccess to replace the list rather
     * than append to it.
     */
    private int					pageNo	= 0;	// 当前第几页
                                                  
    @Override
    protected void initVariables()
    {
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        toolbar.setTitle("选择律师");
        setSupportActionBar(toolbar);
        initBack();
        
        adapter = new Wyzx_tjlsAdapter(this, tjlss,"");
        lv_tjls.setAdapter(adapter);
        
        lv_tjls.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int program, long arg3)
            {
                Intent i = new Intent(Home_TjlsActivity.this, LsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is used directly as an index into tjlss, and the item is
                // cast to Serializable because putSerializable requires that type.
                bundle.putSerializable("tjls", (Serializable) Home_TjlsActivity.this.tjlss.get(program));
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 下拉刷新
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh only starts when no request is running; otherwise the gesture is
                // ignored and the spinner is stopped later by onApiFinish.
                if (statue == 0)
                {
                    statue = -1;
                    pageNo = 0;
                    loadData();
                }
            }
        });
        
        // 上拉加载
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback()
        {
            @Override
            public void onLoadmore()
            {
                if (statue == 0)
                {
                    statue = 1;
                    // The page is raised before the request is sent; onApiFail lowers it again if
                    // the request fails.
                    pageNo++;
                    loadData();
                }
                else
                {
                    // A request is already running, so the load-more indicator is hidden at once
                    // and no second request is sent.
                    srl.setLoadmore(false);
                }
            }
        });
    }
    
    @Override
    protected void loadData()
    {
        HashMap<String, String> paramMaps = new HashMap<String, String>();
        paramMaps.put("pageNo", pageNo + "");
        // Page size is fixed at 10, so for example pageNo 2 sends pageNo "2" and pageSize "10".
        paramMaps.put("pageSize", 10 + "");
        loadData("http://www.legal-portal.example/mobile/ggflfw/lsls/indexlvthree.jsp", paramMaps, CODE_TJLS);
    }
    
    @Override
    protected void onApiSuccess(String result, int method, Object obj)
    {
        loading.setVisibility(View.GONE);
        
        if (method == CODE_TJLS)
        {
            List<Tjls> newTjls = LWGsonUtil.stringToArray(result, Tjls[].class);
            // Page 0 comes from the first load or a refresh, so the old rows are dropped before
            // the new ones are added; later pages are appended.
            if (pageNo == 0)
            {
                tjlss.clear();
            }
            // A null or empty result adds nothing, so a refresh that returns an empty array leaves
            // the list empty.
            if (newTjls != null && newTjls.size() > 0)
            {
                tjlss.addAll(newTjls);
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onApiFail(String result, int method, Object obj)
    {
        if (method == CODE_TJLS)
        {
            // Undoes the page increase from a failed load-more, so the next pull asks for the same
            // page again; for example 3 goes back to 2, then the next pull raises it to 3. A
            // failed refresh leaves pageNo at 0.
            if (statue == 1 && pageNo > 0)
            {
                pageNo--;
            }
            showToast("加载失败，请稍后重试");
        }
    }
    
    @Override
    protected void onApiFinish(int method)
    {
        if (method == CODE_TJLS)
        {
            // Stops both indicators and resets statue to 0; without the reset, every later refresh
            // or load-more would be ignored.
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
   
        
    }
    
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onApiCookieExpired(int method, Object obj)
    {
        
    }
    
    // 设置 StrictMode 检测策略
    private void setThread()
    {
        // Thread policy logs disk reads, disk writes and network use on the calling thread; the VM
        // policy logs leaked SQLite or closable objects and then ends the process.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build());
        
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
    }
}
