/*
 * Shows a paged list of entries filtered by a status string, switched by a two-button radio group,
 * with pull-to-refresh, load-more and a web view for a tapped entry. Changing the radio selection
 * clears jdwds, resets pageNo and reloads with the new type. Refresh and load-more set statue and
 * pageNo before loadData posts pageNo, a page size of 10 and type under CODE_JDWD. onApiSuccess
 * replaces or appends rows, onApiFail undoes a failed page step, and onApiFinish clears the
 * indicators and returns statue to 0.
 */
package com.brarafen.ggfl.activity.sfry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brarafen.ggfl.GlobalVariables;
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
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gzyy_hf)
public class Gzyy_hfActivity extends BaseAppCompatActivity {
    /**
     * Request code that tags this screen's list request; the callbacks act only on responses
     * carrying it.
     */
    private static final int CODE_JDWD = 1000;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.loading)
    private Loading loading;

    private CommonAdapter<TsEntity> adapter;

    /**
     * Status string sent as the type parameter; it starts at the first tab's value and is replaced
     * by the radio listener.
     */
    private String type = "待回复";

    /**
     * Request state: 0 idle, -1 refresh in flight, 1 load-more in flight; only onApiFinish resets
     * it to 0.
     */
    private int statue = 0;

    private int pageNo = 0;
    /**
     * Backing list shared with the CommonAdapter and changed in place, never replaced.
     */
    private List<TsEntity> jdwds = new ArrayList<>();
    /**
     * Read once when the activity object is created, so the global user must already be set by
     * then; a null id becomes an empty string.
     */
    private String userId = GlobalVariables.getInstance().getUser().getUserId() == null ? "" : GlobalVariables.getInstance().getUser().getUserId();

    @Override
    protected void initVariables() {


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("公证预约");
        setSupportActionBar(toolbar);
        initBack();

        // At this point type still holds its initial value, so this branch runs and the listener
        // stays in place for both tabs.
        if (type.equals("待回复")) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private Intent intent;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(Gzyy_hfActivity.this, Webview2Activity.class);
                    // The tapped entry's id and the cached userId form the detail page's query;
                    // the position indexes jdwds directly.
                    intent.putExtra("url", "http://www.legal-aid.example/mobile/ggflfw/usercenter/wdgz_xx.html?gzId=" + jdwds.get(position).getId() + "&uderId=" + userId);
                    intent.putExtra("title", "公证预约");
                    startActivity(intent);
                }
            });

        }


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Old rows are cleared and redrawn empty before the new request, so rows of the
                // other status never show under the new tab.
                jdwds.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                // Only rb_0 and rb_1 start a reload; any other id leaves the list empty with
                // pageNo 0.
                switch (checkedId) {
                    case R.id.rb_0:
                        type = "待回复";
                        loadData();
                        break;
                    case R.id.rb_1:
                        type = "已回复";
                        loadData();
                        break;
                }
            }
        });
        // Each row shows the entry's sx text as its title and its date in the second field.
        adapter = new CommonAdapter<TsEntity>(context, jdwds, R.layout.item_homefragment_lv) {
            @Override
            public void convert(ViewHolder holder, TsEntity jdwd) {
                holder.setText(R.id.tv_title_jdwd, jdwd.getSx());
                holder.setText(R.id.tv_type_jdwd, jdwd.getDate());
            }
        };
        lv.setAdapter(adapter);


        srl.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while another request runs, so pageNo is not reset in the
                // middle of a load-more.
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
                // Example: idle on page 1, a load-more sets pageNo to 2 and statue to 1; if busy,
                // the indicator is cleared instead.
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
    protected void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        // Each request asks for at most 10 rows.
        params.put("pageSize", "10");
        params.put("type", type);
        loadData("http://www.legal-aid.example/mobile/ggflfw/jgy/ggyy/getList.jsp", params, CODE_JDWD);

    }

    @Override
    protected void onApiSuccess(String result, int callbackCode, Object object) {
        // The loading view is hidden as soon as a response arrives; onApiFinish hides it again for
        // failures.
        loading.setVisibility(View.GONE);
        if (callbackCode == CODE_JDWD) {
            List<TsEntity> datas = LWGsonUtil.stringToArray(result, TsEntity[].class);
            // Page 0 is a refresh or a tab switch, so existing rows are replaced; other pages
            // append.
            if (pageNo == 0) {
                jdwds.clear();
            }
            if (datas != null && datas.size() > 0) {
                jdwds.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApiFail(String result, int callbackCode, Object object) {
        // Only a failed load-more steps back: pageNo 2 failing returns to 1, so the next load-more
        // retries page 2.
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
    }

    @Override
    protected void onApiCookieExpired(int callbackCode, Object object) {

    }

    @Override
    protected void onApiFinish(int callbackCode) {
        // Runs after success or failure; resetting statue here re-enables refresh and load-more.
        if (callbackCode == CODE_JDWD) {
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
}
