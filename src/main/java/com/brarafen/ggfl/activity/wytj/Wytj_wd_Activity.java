/*
 * Shows a paged list of mediation records in two tabs chosen by a radio group, with
 * pull-to-refresh and load-more, and opens Wytj_wd_detialActivity with the tapped record. Every
 * load goes through mloadDate, which picks one of four endpoints from the tab and the user's role,
 * requests 10 rows using that tab's page counter, and tags the request CODE_SHENCHA. onApiSuccess
 * replaces the shared list on page 0 and appends otherwise. onApiFinish clears the spinners and
 * returns statue to 0, which is what lets the next refresh or load-more start. onResume reloads
 * the first page of the checked tab each time the screen comes back.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wytj_wd_)
public class Wytj_wd_Activity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int CODE_SHOULI = 100;
    /**
     * Tag for every list request in both tabs; the success, finish and fail callbacks act only on
     * this tag.
     */
    private static final int CODE_SHENCHA = 200;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.rb_1)
    private RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    private RadioButton rb_2;


    private SharedPreferences sharedPreferences;
    private String trueName;

    //    通用判断状态的int
    private int statue = 0;

    //    更新加载页数的int
    private int pageNo = 0;
    /**
     * Page counter for the second tab; it is reset, incremented and decremented together with
     * pageNo everywhere, so the two stay equal.
     */
    private int pageNo1 = 0;
    /**
     * Current tab, 1 or 2, read by loadData; onCheckedChanged updates it.
     */
    private int id_rb=1;

    /**
     * Taken once when the activity is created; its role decides the title and which endpoints
     * mloadDate calls.
     */
    private final UserInfo userInfo = GlobalVariables.getInstance().getUser();

    private Wytj_scAdapter adapter;
    /**
     * Shared by the adapter, the item click listener and onApiSuccess; the adapter shows changes
     * only after notifyDataSetChanged.
     */
    private ArrayList<Wytj_wd_scEntity> scs = new ArrayList<>();
    private final String value = "20";

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if (userInfo.getRole() != null && userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
            toolbar.setTitle("业务受理");
        } else {
            toolbar.setTitle("我的调解");
        }
        setSupportActionBar(toolbar);
        initBack();

        sharedPreferences = LWSPUtils.getSharedPreferences(this);
        // Falls back to an empty string when nothing is stored; it is sent as trueName on every
        // list request.
        trueName = sharedPreferences.getString("true_name", "");
        rg.setOnCheckedChangeListener(this);
        adapter = new Wytj_scAdapter(this, scs);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Wytj_wd_Activity.this, Wytj_wd_detialActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads the record back under the same "wytj_sc" key and casts
                // it to Wytj_wd_scEntity.
                bundle.putSerializable("wytj_sc", (Serializable) scs.get(position));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only when no load is running; statue -1 marks a refresh until
                // onApiFinish sets it back to 0.
                if (statue == 0) {
                    statue = -1;
                    pageNo = 0;
                    pageNo1 = 0;
                    loadData();
                }
            }
        });
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                // While another load is running, the load-more footer is switched off at once
                // instead of queuing a second request.
                if (statue == 0) {
                    statue = 1;
                    pageNo++;
                    pageNo1++;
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
        // Delegates to mloadDate with the current tab, so refresh and load-more always fetch for
        // whichever tab is checked.
        mloadDate(id_rb);
    }

    @Override
    protected void onApiSuccess(String response, int tag, Object params) {
        if (tag == CODE_SHENCHA) {
            // The parse result may be null, which the size check below handles by adding nothing.
            List<Wytj_wd_scEntity> data = LWGsonUtil.stringToArray(response, Wytj_wd_scEntity[].class);
            // Page 0 means a fresh first page, so old rows are dropped before appending. Because
            // pageNo1 always equals pageNo, this check also covers the second tab.
            if (pageNo == 0 || pageNo == 0) {
                scs.clear();
            }
            if (data != null && data.size() > 0) {
                scs.addAll(data);
            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onApiFinish(int tag) {
        if (tag == CODE_SHENCHA) {
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            // Only here does statue return to 0, so a request that never finishes blocks further
            // refresh and load-more.
            statue = 0;
        }
    }

    @Override
    protected void onApiFail(String response, int tag, Object params) {
        // Rolls back a failed load-more so the same page is requested again, e.g. pageNo 2 becomes
        // 3, the request fails, it returns to 2, and the next load-more asks for 3 again.
        if (tag == CODE_SHENCHA && statue == 1 && pageNo > 0) {
            pageNo--;
            pageNo1--;
        }
    }

    @Override
    protected void onApiCookieExpired(int tag, Object params) {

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
        // Old rows are cleared and both counters reset before the new tab's first page loads, so
        // rows from the previous tab never stay on screen.
        scs.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        pageNo1 = 0;
        switch (checkedId) {

            case R.id.rb_1:
                id_rb = 1;
                rg.setBackgroundResource(R.mipmap.wytj_head);
                mloadDate(id_rb);
                break;
            case R.id.rb_2:
                id_rb = 2;
                rg.setBackgroundResource(R.mipmap.wytj_head_);
                mloadDate(id_rb);
                break;

        }
    }

    /**
     * Tab 1 sends pageNo and tab 2 sends pageNo1, each with pageSize 10. The role picks between
     * the two endpoints for each tab, and all four requests share the CODE_SHENCHA tag.
     */
    private void mloadDate(int i) {
        if (i == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("trueName", trueName);
            params.put("pageNo", "" + pageNo);
            params.put("pageSize", "10");
            if (userInfo.getRole() != null && userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
                loadData("http://www.legal-service.example/mobile/ggflfw/wytj/tjyShenChaList.jsp", params, CODE_SHENCHA);
            } else {
                loadData("http://www.legal-service.example/mobile/ggflfw/wytj/yhShenChaList.jsp", params, CODE_SHENCHA);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("trueName", trueName);
            params.put("pageNo", "" + pageNo1);
            params.put("pageSize", "10");
            if (userInfo.getRole() != null && userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
                loadData("http://www.legal-service.example/mobile/ggflfw/wytj/tjyDengjiList.jsp", params, CODE_SHENCHA);
            } else {
                loadData("http://www.legal-service.example/mobile/ggflfw/wytj/yhShouliList.jsp", params, CODE_SHENCHA);
            }

        }
    }


    @Override
    protected void onResume() {
        // Returning from the detail screen restarts from page 0 of the checked tab, so records
        // changed there show up again.
        pageNo = 0;
        pageNo1 = 0;
        if (rb_1.isChecked()) {
            mloadDate(1);
        }
        if (rb_2.isChecked()) {
            mloadDate(2);
        }
        super.onResume();
    }
}
