/*
 * Shows a paged list of Ywcl items for the logged-in user, with a radio group that switches
 * between a pending tab and a history tab. Both tabs call the same endpoint and differ only in the
 * "type" parameter and the request code. A tab change, pull-to-refresh or load-more goes through
 * mLoadDate to the base loadData. onApiSuccess then fills the shared ywcls list, clearing it first
 * on page 0, and onApiFinish clears the busy flag. statue, pageNo and id_ are shared by these
 * callbacks and decide whether a new request may start, which page it asks for and which tab it
 * targets. Tapping a row opens a detail screen that is chosen by the user's role.
 */
package com.brarafen.ggfl.activity.grzx.lvshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfry.geren.gongzhengyuan.Ywcl_gz_detailActivity;
import com.brarafen.ggfl.activity.sfry.geren.jiandingyuan.Ywcl_jd_detailActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.entity.Ywcl;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;
import com.brarafen.ggfl.views.common.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ywsl)
public class YwclActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Request codes are handed to the base loadData and come back in onApiSuccess and onApiFinish,
     * which is how the response for each tab is told apart.
     */
    private static final int CODE_YWCL_DCL=100;
    private static final int CODE_YWCL_LS=200;

    /**
     * Read once when the activity is constructed. Its role decides the row layout, whether the
     * tabs are shown and where a tap goes; its userId and role are sent with every list request.
     */
    private final UserInfo userInfo = GlobalVariables.getInstance().getUser();
    private HashMap<String,String> map;

    private int statue=0 ;//0表示空闲 1.表示加载中 -1表示刷新中
    /**
     * Page index starting at 0. Refresh and tab changes reset it to 0, load-more increments it,
     * and onApiFail rolls back a failed load-more.
     */
    private int pageNo=0;
    private int id_=0;//0待处理 1历史

    /**
     * Both adapters wrap the same ywcls list. Only one is attached to the ListView, depending on
     * the role, but both are notified after every change so whichever is attached stays current.
     */
    private CommonAdapter<Ywcl> adapter;
    private CommonAdapter<Ywcl> adapter_yanwu_;

    private List<Ywcl> ywcls =new ArrayList<>();

    @ViewInject(R.id.loading)
    private Loading loading;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rg_ywcl)
    private RadioGroup rg_ywcl;
    @ViewInject(R.id.srl)
    private LWSwipeRefreshLvLayout srl;
    @ViewInject(R.id.lv_yw)
    private ListView lv_yw;



    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("业务受理");
        setSupportActionBar(toolbar);
        initBack();
        // Users with the notary-office role get no tab switch, so only the pending tab (id_ = 0)
        // can be reached.
        if (userInfo.getRole().equals("公证处")) {
            rg_ywcl.setVisibility(View.GONE);
        }

        //传入yiduandaima时隐藏切换栏
        String  yigepanduan= getIntent().getStringExtra("yigepanduan");
        // The extra is optional, so it is checked for null before the string comparison.
        if (yigepanduan!=null&&yigepanduan.equals("yiduandaima")){
            rg_ywcl.setVisibility(View.GONE);
        }

        // This row layout is used for the law-firm role and shows the title, the type and the
        // date.
        adapter = new CommonAdapter<Ywcl>(this, ywcls, R.layout.item_ywcl_lv) {
            @Override
            public void convert(ViewHolder holder,Ywcl ywcl) {
                holder.setText(R.id.tv_title, ywcl.getTitle());
                //设置类型
                holder.setText(R.id.tv_type,ywcl.getDlType());
                holder.setText(R.id.tv_data, ywcl.getDate());
            }
        };
        // This layout is used for every other role and shows only the title and the date.
        adapter_yanwu_ = new CommonAdapter<Ywcl>(this, ywcls, R.layout.item_sfry_home_title_date) {
            @Override
            public void convert(ViewHolder holder,Ywcl ywcl) {
                holder.setText(R.id.tv_title, ywcl.getTitle());
                holder.setText(R.id.tv_data, ywcl.getDate());
            }
        };
        if (userInfo.getRole().equals("律师事务所")) {
            lv_yw.setAdapter(adapter);
        }else {
            lv_yw.setAdapter(adapter_yanwu_);
        }

        lv_yw.setOnItemClickListener(this);
        rg_ywcl.setOnCheckedChangeListener(this);


        srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while any request is in flight. Otherwise it marks the
                // screen as refreshing and restarts at page 0, so onApiSuccess replaces the list
                // instead of appending to it.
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
                // Load-more only runs when idle. For example, if page 2 has loaded, statue becomes
                // 1 and page 3 is requested. If a request is already busy, the load-more indicator
                // is stopped at once and pageNo is left unchanged.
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



    /**
     * Refresh and load-more both end up here. The spinner is shown, and the request targets
     * whichever tab id_ currently selects.
     */
    @Override
    protected void loadData() {
        loading.setVisibility(View.VISIBLE);
        mLoadDate(id_);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object extra) {
        loading.setVisibility(View.GONE);
        switch (code) {
            case CODE_YWCL_DCL:
                // Page 0 replaces the list and later pages append to it. A null or empty result
                // adds nothing, so an empty page 0 leaves the list empty.
                List<Ywcl> dclList = LWGsonUtil.stringToArray(result,Ywcl[].class);
                if(pageNo == 0)ywcls.clear();
                if(dclList != null && dclList.size() > 0)ywcls.addAll(dclList);
                adapter.notifyDataSetChanged();
                adapter_yanwu_.notifyDataSetChanged();
                break;
            case CODE_YWCL_LS:
                List<Ywcl> slList =  LWGsonUtil.stringToArray(result,Ywcl[].class);
                if(pageNo == 0) ywcls.clear();
                if(slList != null && slList.size() > 0)ywcls.addAll(slList);
                adapter.notifyDataSetChanged();
                adapter_yanwu_.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onApiFinish(int code) {
        // Both tabs get the same cleanup: every indicator is hidden and statue returns to 0, which
        // allows the next refresh or load-more to start.
        switch (code) {
            case CODE_YWCL_DCL:
                loading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;

                break;
            case CODE_YWCL_LS:
                loading.setVisibility(View.GONE);
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param tab 0待处理 1历史
     */
    private void mLoadDate(int tab) {

        // A new map is built for each request, and pageNo is sent as its decimal string.
        map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("userId",userInfo.getUserId());
        map.put("role",userInfo.getRole());

        // Only tab values 0 and 1 send a request; any other value sends nothing.
        switch (tab) {
            case 0:

                map.put("type","待处理");
                loadData("http://www.portal.example/mobile/ggflfw/ajwt/ajwtlist.jsp", map, CODE_YWCL_DCL);

                break;
            case 1:
                map.put("type","历史");
                loadData("http://www.portal.example/mobile/ggflfw/ajwt/ajwtlist.jsp", map, CODE_YWCL_LS);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiFail(String strMsg, int errorCode, Object extra) {
        // Only a failed load-more rolls back its page. For example, if page 3 fails, pageNo drops
        // to 2, so the next load-more asks for page 3 again. A failed refresh keeps pageNo at 0.
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
    }

    @Override
    protected void onApiCookieExpired(int errorCode, Object extra) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each role check is a separate if, so the target is set by whichever check matches the
        // user's role. Law firms and legal-service offices share YwcldetailActivity; notary and
        // forensic roles each have their own detail screen.
        Intent intent=null;
        if (userInfo.getRole().equals("律师事务所")||userInfo.getRole().equals("法律服务所"))
            intent = new Intent(YwclActivity.this, YwcldetailActivity.class);

        if (userInfo.getRole().equals("公证处"))
            intent = new Intent(YwclActivity.this, Ywcl_gz_detailActivity.class);

        if (userInfo.getRole().equals("司法鉴定所"))
            intent = new Intent(YwclActivity.this, Ywcl_jd_detailActivity.class);

        // The legal-aid role opens a web view. The pending tab loads the reply page and the
        // history tab loads the read-only page, and both pass the row's id and the current user id
        // in the query.
        if (userInfo.getRole().equals("法律援助中心")){
            intent = new Intent(YwclActivity.this, Webview2Activity.class);
            intent.putExtra("title","援助详情");
            if (id_==0){
                intent.putExtra("url","http://www.portal.example/mobile/ggflfw/usercenter/wdyz_xx_hf.html?yzId="+ ywcls.get(position).getId()+"&userId="+ GlobalVariables.getInstance().getUser().getUserId());
            }else{
                intent.putExtra("url","http://www.portal.example/mobile/ggflfw/usercenter/wdyz_xx.html?yzId="+ ywcls.get(position).getId()+"&userId="+GlobalVariables.getInstance().getUser().getUserId());
            }
        }

        // The row's wtId is always sent as the "id" extra, and YwcldetailActivity uses it to fetch
        // the record.
        intent.putExtra("id", ywcls.get(position).getWtId());
        Log.i("TAG222222", ywcls.get(position).getWtId());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // The old tab's rows are cleared and both adapters are notified before the new request
        // goes out, so stale rows never show under the new tab. This path calls mLoadDate directly
        // and does not change statue or show the loading view.
        ywcls.clear();
        adapter.notifyDataSetChanged();
        adapter_yanwu_.notifyDataSetChanged();
        pageNo = 0;
        switch (checkedId){
            case R.id.rb_1:
                id_=0;
                mLoadDate(id_);
                break;
            case R.id.rb_2:
                id_=1;
                mLoadDate(id_);
                break;
            default:
                break;
        }
    }
}
