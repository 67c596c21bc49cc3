/*
 * Shows a paged list of entries for a type taken from the launching Intent, with pull-to-refresh
 * and load-more, and opens a web view for a tapped entry. initViews reads the title and type
 * extras, binds SfbzAdapter to sfbzs and installs the refresh and load-more callbacks; each
 * callback sets statue and pageNo and then calls loadData, which posts type and pageNo under
 * CODE_SFBZ_LIST. onApiSuccess replaces or appends rows depending on pageNo, onApiFail undoes a
 * failed page step, and onApiFinish hides the indicators and returns statue to 0 so that the next
 * request can start.
 */
package com.brarafen.ggfl.activity.sfbz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.wyyz.WyyzOneActivity;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sfbz)
public class SfbzActivity extends BaseAppCompatActivity {
    /**
     * Request code that tags this screen's list request; onApiSuccess and onApiFinish act only on
     * responses carrying it.
     */
    private static final int CODE_SFBZ_LIST = 100;

    @ViewInject(R.id.toolbar_sfbz)
    private Toolbar toolbar;
    @ViewInject(R.id.loading_sfbz)
    private Loading loading;
    @ViewInject(R.id.srl_sfbz)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.lv_sfbz)
    private ListView lv;
    @ViewInject(R.id.im_head)
    private ImageView im_head;


    /**
     * Holds only the most recently parsed page, and the adapter never reads it directly.
     */
    private List<Sfbz> list = new ArrayList<>();
    /**
     * Backing list shared with SfbzAdapter; it is changed in place and never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<Sfbz> sfbzs = new ArrayList<>();
    private SfbzAdapter adapter;

    /**
     * Request state: 0 idle, -1 refresh in flight, 1 load-more in flight; only onApiFinish sets it
     * back to 0.
     */
    private int statue = 0;

    /**
     * Zero-based page index sent to the server; a response for page 0 replaces the list instead of
     * extending it.
     */
    private int pageNo = 0;

    private String type = "3";

    private String title;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing title becomes a single space, so the equals check and setTitle below never
        // receive null.
        title = getIntent().getStringExtra("title") == null ? " " : getIntent().getStringExtra("title");
        // The header image is shown, and linked to WyyzOneActivity, only when the title equals
        // this one fixed string.
        if (title.equals("援助指南")) {
            im_head.setVisibility(View.VISIBLE);
            im_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SfbzActivity.this, WyyzOneActivity.class));
                }
            });

        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();

        // The type extra selects which list the server returns; without it the default "3" is
        // kept.
        type = getIntent().getStringExtra("type") == null ? "3" : getIntent().getStringExtra("type");


        adapter = new SfbzAdapter(this, sfbzs);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SfbzActivity.this, Webview2Activity.class);
                intent.putExtra("title", toolbar.getTitle().toString());
                // The position indexes sfbzs, the same list the adapter draws, so the id belongs
                // to the tapped row.
                intent.putExtra("url", "http://www.legal-aid.example/mobile/ggflfw/weixin/getView.jsp?id=" + sfbzs.get(position).getId());
                startActivity(intent);
            }
        });
        srl.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while another request runs, so it cannot reset pageNo in the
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
                // Example: idle on page 2, a load-more sets pageNo to 3 and statue to 1; if busy,
                // the indicator is cleared at once instead of queuing a second page.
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
        // The loading view stays visible until onApiFinish hides it.
        loading.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNo", pageNo + "");

        loadData("http://www.legal-aid.example/mobile/ggflfw/weixin/getList.jsp", params, CODE_SFBZ_LIST);

    }

    @Override
    protected void onApiSuccess(String result, int callbackCode, Object object) {
        if (callbackCode == CODE_SFBZ_LIST) {
            list = LWGsonUtil.stringToArray(result, Sfbz[].class);
            // Page 0 means a refresh, so earlier rows are dropped before the new ones are added;
            // later pages append.
            if (pageNo == 0) {
                sfbzs.clear();
            }
            // An empty or unparsable page adds nothing; on page 0 the list has already been
            // cleared, so it then shows empty.
            if (list != null && list.size() > 0) {
                sfbzs.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApiFail(String result, int callbackCode, Object object) {
        // Only a failed load-more rolls back: pageNo 3 failing returns to 2, so the next load-more
        // asks for page 3 again; a failed refresh keeps pageNo 0.
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
    }

    @Override
    protected void onApiCookieExpired(int callbackCode, Object object) {

    }

    @Override
    protected void onApiFinish(int callbackCode) {
        // Runs after both success and failure; resetting statue here is what re-enables refresh
        // and load-more.
        if (callbackCode == CODE_SFBZ_LIST) {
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
