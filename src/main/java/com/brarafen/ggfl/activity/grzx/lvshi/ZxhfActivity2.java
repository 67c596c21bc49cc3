/*
 * Shows a paged list of consultation replies for the current user, split across three radio tabs
 * that each query the same endpoint with a different type value and request code. Fetched Zxhf
 * items collect in one shared list that backs two adapters, and the user's role picks which
 * adapter the ListView shows. The statue and pageNo fields coordinate pull-to-refresh, load-more
 * and tab switches: refresh and load-more start a request only when statue is 0, results come back
 * through onApiSuccess and onApiFail keyed by request code, and onApiFinish sets statue back to 0.
 * Tapping a row opens a detail page for that item's zxId.
 */
package com.brarafen.ggfl.activity.grzx.lvshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.sfry.shouye.ZxzxAdapter;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.entity.Zxhf;
import com.brarafen.ggfl.fragment.ZXXQActivity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.ControlScrollViewPager;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @说明：咨询回复界面
 */

@ContentView(R.layout.activity_zxhf2)
public class ZxhfActivity2 extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Request codes passed to loadData and returned as ecode, one per tab type: zx for rb_1, yhf
     * for rb_2, zw for rb_3.
     */
    private static final int CODE_ZXHF_ZX = 100;
    private static final int CODE_ZXHF_YHF = 200;
    private static final int CODE_ZXHF_ZW = 300;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.rg_zxhf)
    private RadioGroup rg_zxhf;
    @ViewInject(R.id.view1)
    private View view;
    @ViewInject(R.id.rb_2)
    private RadioButton rb_2;
    @ViewInject(R.id.vp_zxhf)
    private ControlScrollViewPager vp_zxhf;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.lv_zx)
    private ListView lv_zx;

    /**
     * One backing list shared by both adapters, so clearing or appending here and notifying both
     * keeps whichever one is attached in step; onItemClick indexes rows straight into it.
     */
    private List<Zxhf> zxhfs;
    private List<Fragment> fragments;
    private ZxzxAdapter adapter;
    private CommonAdapter<Zxhf> adapter_zixun_;

    /**
     * Request state: 0 idle, -1 pull-to-refresh running, 1 load-more running.
     */
    private int statue = 0;//刷新标记 >0 加载更多 
    /**
     * Zero-based page sent as pageNo; 0 makes onApiSuccess replace the list instead of appending
     * to it.
     */
    private int pageNo = 0;//分页
    private MainFragmentAdapter mainFragmentAdapter;
    private HashMap<String, String> map;
    private String userId;
    /**
     * Active tab index, 0 to 2, set in onCheckedChanged and reused by loadData so refresh and
     * load-more stay on the current tab.
     */
    private int id = 0;

    private String zxId;

    public ZxhfActivity2() {
        zxhfs = new ArrayList<>();
    }

    /**
     * Read once when the activity object is created; initViews uses its role to pick the list
     * adapter.
     */
    private final UserInfo userInfo = GlobalVariables.getInstance().getUser();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("咨询回复");
        setSupportActionBar(toolbar);
        initBack();
        String yigepanduan = getIntent().getStringExtra("yigepanduan");
        // When the extra equals this literal, the rb_2 tab and the view1 view are hidden.
        if (yigepanduan != null && yigepanduan.equals("yiduandaima")) {
            rb_2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        userId = GlobalVariables.getInstance().getUser().getUserId();

        adapter = new ZxzxAdapter(this, zxhfs);
        adapter_zixun_ = new CommonAdapter<Zxhf>(this, zxhfs, R.layout.item_sfry_home_title_date) {
            @Override
            public void convert(ViewHolder holder, Zxhf zxhf) {
                holder.setText(R.id.tv_title, zxhf.getZixunTitle());
                holder.setText(R.id.tv_data, zxhf.getZixunDate());
            }
        };
        // Either of these two roles gets ZxzxAdapter; every other role gets the plain title and
        // date row layout.
        if (userInfo.getRole().equals("律师事务所")||userInfo.getRole().equals("法律服务所")){
            lv_zx.setAdapter(adapter);
        }else {
            lv_zx.setAdapter(adapter_zixun_);
        }
        lv_zx.setOnItemClickListener(this);
        rg_zxhf.setOnCheckedChangeListener(this);
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while another request is running; otherwise it restarts at page 0 so the
                // reply replaces the list.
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
                // Example: idle at pageNo 1, load-more sets statue to 1 and requests page 2; if a
                // request is already running, the load-more indicator is simply turned off.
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

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        loading.setVisibility(View.VISIBLE);
        // Reloads the active tab at the current pageNo.
        mLoadDate(id);
    }

    @Override
    protected void onApiSuccess(String response, int ecode, Object emsg) {
        loading.setVisibility(View.GONE);
        List<Zxhf> list;
        switch (ecode) {
            case CODE_ZXHF_ZX:
            case CODE_ZXHF_YHF:
            case CODE_ZXHF_ZW:
                list = LWGsonUtil.stringToArray(response, Zxhf[].class);
                // Page 0 clears old rows first; later pages append, and a null or empty page
                // leaves the list unchanged while both adapters are still notified.
                if (pageNo == 0) {
                    zxhfs.clear();
                }
                if (list != null && list.size() > 0) {
                    zxhfs.addAll(list);
                }
                adapter.notifyDataSetChanged();
                adapter_zixun_.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void onApiFail(String response, int ecode, Object emsg) {
        // Only a failed load-more rolls the page back, so the next load-more asks for the same
        // page again: at pageNo 2 a failure returns it to 1 and the next attempt requests 2 once
        // more.
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
    }

    @Override
    protected void onApiCookieExpired(int ecode, Object emsg) {

    }

    @Override
    protected void onApiFinish(int ecode) {
        switch (ecode) {
            case CODE_ZXHF_ZX:
            case CODE_ZXHF_YHF:
            case CODE_ZXHF_ZW:
                loading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                // Setting statue back to 0 is what lets the next refresh or load-more through;
                // without it both gestures would keep being ignored.
                statue = 0;
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switching tabs empties the list and restarts at page 0 before fetching the new type.
        zxhfs.clear();
        adapter.notifyDataSetChanged();
        adapter_zixun_.notifyDataSetChanged();
        pageNo = 0;
        switch (checkedId) {
            case R.id.rb_1:
                id = 0;
                mLoadDate(id);
                break;
            case R.id.rb_2:
                id = 1;
                mLoadDate(id);
                break;
            case R.id.rb_3:
                id = 2;
                mLoadDate(id);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds a new parameter map with userId and pageNo, adds the tab's type, and posts it to the
     * same endpoint with the matching request code; an id outside 0 to 2 sends nothing.
     */
    private void mLoadDate(int id) {
        map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageNo", pageNo + "");
        switch (id) {
            case 0:
                map.put("type", "zx");
                loadData("http://legal-service.example/mobile/ggflfw/user/lszxhf.jsp", map, CODE_ZXHF_ZX);
                break;
            case 1:
                map.put("type", "yhf");
                loadData("http://legal-service.example/mobile/ggflfw/user/lszxhf.jsp", map, CODE_ZXHF_YHF);
                break;
            case 2:
                map.put("type", "zw");
                loadData("http://legal-service.example/mobile/ggflfw/user/lszxhf.jsp", map, CODE_ZXHF_ZW);
                break;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ZxhfActivity2.this, ZXXQActivity.class);
        // The detail URL carries the tapped item's zxId and the current user's id, and url_type 10
        // is passed along to ZXXQActivity.
        intent.putExtra("url", "http://legal-service.example/mobile/ggflfw/usercenter/ls-zx-article.html?zxId=" + zxhfs.get(position).getZxId() + "&userId=" + GlobalVariables.getInstance().getUser().getUserId());
        zxId = zxhfs.get(position).getZxId();
        Log.i("TAGididididid", "id" + zxId);
        intent.putExtra("url_type", 10);
        startActivity(intent);
    }

}
