/*
 * Lists every lawyer of one firm, given by the "swsId" extra, in a ListView that supports
 * pull-to-refresh and load-more. Both gestures go through the statue flag: a gesture sets it and
 * adjusts pageNo before calling loadData, and onApiFinish resets it to 0 and stops both
 * indicators. onApiSuccess replaces the rows when pageNo is 0 and appends them otherwise.
 * onApiFail rolls back pageNo after a failed load-more. Tapping a row opens LsDetailActivity with
 * that lawyer.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Lvshi;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_swslslist)
public class SwslslistActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.loading)
    private Loading loading;
    private CommonAdapter<Lvshi> adapter;
    /**
     * Load state shared by both swipe callbacks and onApiFinish: 0 idle, -1 refresh running, 1
     * load-more running; a gesture starts a request only while it is 0.
     */
    private int statue = 0;
    /**
     * Page index sent to the server, starting at 0; page 0 replaces the list and any higher page
     * appends to it.
     */
    private int pageNo = 0;
    private static final int CODE_Lvshi = 100;
    /**
     * Backing list of the adapter and of the row click handler, mutated in place so the adapter
     * keeps seeing it.
     */
    private List<Lvshi> Lvshis = new ArrayList<Lvshi>();
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    private String swsId;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("律所律师");
        setSupportActionBar(toolbar);
        initBack();
        swsId = getIntent().getStringExtra("swsId");
        adapter = new CommonAdapter<Lvshi>(this, Lvshis, R.layout.item_tjls_lv) {
            @Override
            public void convert(final ViewHolder helper, Lvshi item) {
                // The icon value is appended directly after the host, so it has to be a path
                // beginning with "/". Glide sets the bitmap on the row's image, and a reused row
                // drops its earlier load.
                Glide.with(mContext).load("http://www.legal-portal.example"+item.getIcon())
                        .asBitmap()
                        .into((ImageView) helper.getView(R.id.img_tjls));
                helper.setText(R.id.tv_name, item.getUserName());
                if (!"".equals(item.getScarea())) {
                    helper.setText(R.id.tv_sc, item.getScarea());
                } else {
                    helper.setText(R.id.tv_sc, "");
                }


            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SwslslistActivity.this, LsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The tapped Lvshi is passed whole as a Serializable under "lvshi", matching what
                // the firm detail screen sends.
                bundle.putSerializable("lvshi",Lvshis.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 0 so onApiSuccess clears the old rows first; a refresh
                // during another load is dropped, and that load's onApiFinish then stops the
                // spinner.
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
                // pageNo is advanced before the request: after pages 0 and 1 it becomes 2 and page
                // 2's rows are appended. While busy, the load-more indicator is cleared at once
                // instead.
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
        HashMap<String, String> map = new HashMap<>();
        // Unlike the firm detail preview, no pageSize is sent here.
        map.put("pageNo", pageNo + "");

        map.put("deptId", swsId);
        loadData("http://www.legal-portal.example/mobile/ggflfw/lsls/lslslist.jsp", map, CODE_Lvshi);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {
        loading.setVisibility(View.GONE);
        if (requestCode == CODE_Lvshi) {
            List<Lvshi> lsarr = LWGsonUtil.stringToArray(result, Lvshi[].class);
            // Page 0 means a first load or a refresh, so the old rows go; an empty or null reply
            // on a later page leaves the rows unchanged and only renotifies the adapter.
            if (pageNo == 0) {
                Lvshis.clear();
            }
            if (lsarr != null && lsarr.size() > 0) {
                Lvshis.addAll(lsarr);
            }
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onApiFail(String errorMsg, int requestCode, Object tag) {
        if (requestCode == CODE_Lvshi) {
            // Only a failed load-more rolls pageNo back, so the next gesture asks for the same
            // page again: pageNo 2 fails, drops to 1, and the next load-more requests 2 again.
            if (statue == 1) {
                pageNo--;
            }
            showToast("加载失败");
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {
        // Resetting statue to 0 here is what re-enables the gestures; until this runs for the list
        // request, refresh is ignored and load-more only clears its indicator.
        if (requestCode == CODE_Lvshi) {
            loading.setVisibility(View.GONE);
            srl.setRefreshing(false);
            srl.setLoadmore(false);
            statue = 0;
        }
    }


    /**
     * The ListView uses the anonymous listener set in initViews, so row taps are handled there and
     * not in this method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 全面诊断线程和 VM 问题。
     */
    private void setThread() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }
}
