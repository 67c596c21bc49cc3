/*
 * Shows one law firm's record and a short preview of its lawyers, keyed by the "swsId" intent
 * extra. initViews reads the id and builds the grid adapter over the still-empty lvshis list.
 * loadData requests the firm record with code 100, and when onApiFinish sees that code it requests
 * the lawyers with code 200, so the two loads run one after the other. onApiSuccess branches on
 * the code: the firm reply fills the four text views and the lawyer reply fills the grid. Tapping
 * a lawyer opens LsDetailActivity, and tv_qb opens SwslslistActivity for the same firm.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.Home_tjlsAdapter_;
import com.brarafen.ggfl.entity.Lvshi;
import com.brarafen.ggfl.entity.Lvsuo;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.GridViewForScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sws_detail)
public class SwsDetailActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Request codes that the callbacks match to tell the two loads apart: 200 for the lawyer list,
     * 100 (below) for the firm record.
     */
    private static final int CODE_LVSHI = 200;
    private static final int CODE_LVSUO = 100;
    @ViewInject(R.id.tv_qb)
    private TextView tv_qb;
    @ViewInject(R.id.gv)
    private GridViewForScrollview gv;
    @ViewInject(R.id.tv_name_)
    private TextView tv_name;
    @ViewInject(R.id.tv_date_)
    private TextView tv_date;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_dress)
    private TextView tv_dress;
    private List<Lvsuo> lvsuos = new ArrayList<Lvsuo>();
    /**
     * The grid adapter is built on this exact list, so it is filled in place (cleared, then added
     * to) and never replaced; item clicks index into it by position.
     */
    private List<Lvshi> lvshis = new ArrayList<Lvshi>();
    private Home_tjlsAdapter_ adapter;
    /**
     * Firm id from the intent; sent as deptId in both requests and forwarded unchanged to the full
     * lawyer list screen.
     */
    private String swsId;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("律所详情");
        setSupportActionBar(toolbar);
        initBack();
        swsId = getIntent().getStringExtra("swsId");
        adapter = new Home_tjlsAdapter_(context,lvshis);
        // Opens the full, pageable lawyer list for this firm by passing the same id under the same
        // "swsId" key.
        tv_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwsDetailActivity.this, SwslslistActivity.class);
                intent.putExtra("swsId",swsId);
                startActivity(intent);
            }
        });
        Log.i("TAG222", "initViews:" + swsId);


    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("deptId", swsId);
        // Only the firm request starts here; the lawyer request is chained from onApiFinish once
        // this one ends.
        loadData("http://www.legal-portal.example/mobile/ggflfw/lsls/firmview.jsp", map, CODE_LVSUO);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {
        //请求律所详情
        Log.i("TAG222", "onApiSuccess:" + result);
        if (requestCode == CODE_LVSUO) {
            // The reply is parsed as a single Lvsuo; the date line is the start date's text
            // followed directly by the end date's, with nothing between them.
            Lvsuo lvsuo = (Lvsuo) LWGsonUtil.jsonToBean(result, Lvsuo.class);
            tv_name.setText(lvsuo.getDeptName() + "");
            tv_date.setText(lvsuo.getStartDate().toString() + lvsuo.getEndDate().toString());
            tv_phone.setText(lvsuo.getDeptPhoneNo() + "");
            tv_dress.setText(lvsuo.getDeptAddress() + "");
        }else if (requestCode == CODE_LVSHI){
            //拿到律师
            lvshis.clear();
            // The list is cleared before parsing, so a repeated reply replaces the grid rows
            // instead of appending to them.
            List<Lvshi> lsarr = LWGsonUtil.stringToArray(result, Lvshi[].class);
            if (lsarr == null || lsarr.size() == 0) {
                showToast("暂无律师..");
            } else {
                if (lsarr != null && lsarr.size() > 0) {
                    lvshis.addAll(lsarr);
                }
                // The adapter is attached only after the list holds data, so with an empty reply
                // the grid gets no adapter from this branch and the toast is all the user sees.
                gv.setAdapter(adapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SwsDetailActivity.this, LsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The clicked Lvshi is handed over whole as a Serializable under "lvshi",
                        // so the detail screen needs no further request.
                        bundle.putSerializable("lvshi", lvshis.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void onApiFail(String errorMsg, int requestCode, Object tag) {
        // Only a failed lawyer request is reported; a failed firm request leaves the text views as
        // they were.
        if (requestCode == CODE_LVSHI) {
            showToast("暂无律师..");
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {
        if (requestCode == CODE_LVSUO) {
            HashMap<String, String> map = new HashMap<>();
            //拿到律所下面的律师
            map.put("deptId", swsId);
            // pageNo 0 with pageSize 3 asks for only the first three lawyers as a preview; the
            // rest are reached through tv_qb.
            map.put("pageNo","0");
            map.put("pageSize","3");
            loadData("http://www.legal-portal.example/mobile/ggflfw/lsls/lslslist.jsp", map, CODE_LVSHI);
        }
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
