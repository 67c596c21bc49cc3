/*
 * Shows one lawyer's profile from the Lvshi or Tjls object passed in the intent, and lists that
 * lawyer's first three reviews. If both extras are present, the Tjls block runs second, and its
 * name and id replace those from Lvshi. The id read there feeds the review request and every
 * screen opened from the service tiles. The review list is attached to the same lspjs object that
 * onApiSuccess empties and refills, so a single notifyDataSetChanged shows the new rows.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyzx.LsfwzxActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Lspj;
import com.brarafen.ggfl.entity.Lvshi;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWStrUtil;
import com.brarafen.ggfl.views.common.RoundImage2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ls_detil)
public class LsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_lsdetail_name)
    private TextView tv_lsdetail_name;

    @ViewInject(R.id.img_tx)
    private RoundImage2 img_tx;

    @ViewInject(R.id.tv_hp)
    private TextView tv_hp;

    @ViewInject(R.id.tv_cn)
    private TextView tv_cn;

    @ViewInject(R.id.tv_rs)
    private TextView tv_rs;

    @ViewInject(R.id.tv_ly)
    private TextView tv_ly;


    @ViewInject(R.id.tv_jg)
    private TextView tv_jg;


    @ViewInject(R.id.tv_zh)
    private TextView tv_zh;

    @ViewInject(R.id.ll_ydyzx)
    private LinearLayout ll_ydyzx;

    @ViewInject(R.id.ll_flgw)
    private LinearLayout ll_flgw;

    @ViewInject(R.id.ll_flws)
    private LinearLayout ll_flws;

    @ViewInject(R.id.ll_bhr)
    private LinearLayout ll_bhr;

    @ViewInject(R.id.ll_dgs)
    private LinearLayout ll_dgs;

    @ViewInject(R.id.ll_lsh)
    private LinearLayout ll_lsh;

    @ViewInject(R.id.tv_qbpl)
    private TextView tv_qbpl;

    @ViewInject(R.id.lv)
    private ListView lv;

    @ViewInject(R.id.sc)
    private ScrollView sc;

    @ViewInject(R.id.tv_zwpj)
    private TextView tv_zwpj;

    /**
     * The request code for the review list, checked in onApiSuccess.
     */
    private static final int CODE_PJLIST = 100;
    private CommonAdapter<Lspj> adapter;
    /**
     * The adapter holds this list, so its contents are changed in place and never replaced by a
     * new list.
     */
    private List<Lspj> lspjs = new ArrayList<>();


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("律师详情");
        setSupportActionBar(toolbar);
        initBack();

        // Both extras are read, and each one fills the name, id, avatar and stats when present.
        lvshi = (Lvshi) getIntent().getSerializableExtra("lvshi");
        if (lvshi != null) {
            name = lvshi.getUserName();
            tv_lsdetail_name.setText(name);
            id = lvshi.getUserId();
            // The icon path is appended to the server host. Glide returns a Bitmap to the target,
            // which sets it on the round image view.
            Glide.with(this).load("http://www.legal-service.example" + lvshi.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    img_tx.setImageBitmap(bitmap);
                }
            });

            // Appending "" turns these values into Strings before they reach setText.
            tv_hp.setText(lvshi.getHp() + "");
            tv_cn.setText(lvshi.getCn() + "");
            tv_rs.setText(lvshi.getBzrs() + "");
            tv_ly.setText(lvshi.getScarea());
            tv_jg.setText(lvshi.getDeptName());
            tv_zh.setText(lvshi.getZhiyeNo());
        }
        // Read after Lvshi, so a Tjls extra takes over the name and id when both are sent.
        tjls = (Tjls) getIntent().getSerializableExtra("tjls");
        if (tjls != null) {
            name = tjls.getUserName();
            tv_lsdetail_name.setText(name);
            id = tjls.getUserId();
            Glide.with(this).load("http://www.legal-service.example" + tjls.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    img_tx.setImageBitmap(bitmap);
                }
            });
            tv_hp.setText(tjls.getHp());
            tv_cn.setText(tjls.getCn());
            tv_rs.setText(tjls.getBzrs());
            tv_ly.setText(tjls.getScarea());
            tv_jg.setText(tjls.getDeptName());
            tv_zh.setText(tjls.getZhiyeNo());
        }
        // Runs after the extras are read, because the request sends id as userId; with neither
        // extra, id is null.
        loadData();

        ll_dgs.setOnClickListener(this);
        ll_bhr.setOnClickListener(this);
        ll_lsh.setOnClickListener(this);
        ll_flgw.setOnClickListener(this);
        ll_ydyzx.setOnClickListener(this);
        tv_qbpl.setOnClickListener(this);
        ll_flws.setOnClickListener(this);

        // Each review row shows mobile, review type, content and date.
        adapter = new CommonAdapter<Lspj>(this, lspjs, R.layout.item_lspj) {
            @Override
            public void convert(ViewHolder helper, Lspj item) {
                helper.setText(R.id.tv_sj, item.getMobile());
                helper.setText(R.id.tv_pj, item.getPjtype());
                helper.setText(R.id.tv_nr, item.getContent());
                helper.setText(R.id.tv_date, item.getDate());
            }
        };
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);
    }

    private String id;

    @Override
    protected void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", id);
        params.put("pageNo", "0");
        // Asks for page 0 with three reviews, so the page shows at most three, and the full list
        // opens through tv_qbpl.
        params.put("pageSize", "3");
        loadData("http://www.legal-service.example/mobile/ggflfw/user/pjlist.jsp", params, CODE_PJLIST);
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object emptyTag) {
        // The list is cleared before the branch on any response, so an empty or unparsable reply
        // leaves the list blank.
        lspjs.clear();
        switch (requestCode) {
            case CODE_PJLIST:
                List<Lspj> list = LWGsonUtil.stringToArray(result, Lspj[].class);
                // tv_zwpj, the "no reviews" text, is hidden only when at least one review came
                // back.
                if (list != null && list.size() > 0) {
                    lspjs.addAll(list);
                    tv_zwpj.setVisibility(View.GONE);
                    //布局到最顶端
                    sc.fullScroll(ScrollView.FOCUS_UP);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onApiFail(String result, int requestCode, Object emptyTag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object emptyTag) {

    }

    /**
     * Shared by every tile in onClick, so each target screen gets the same lawyer.
     */
    private String name;
    private Lvshi lvshi;
    private Tjls tjls;

    @Override
    public void onClick(View v) {
        // Stays null for ids not handled below, and then nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            // The four case tiles, plus the 法律文书 tile, all open AjwtActivity with the same label
            // as both type and title.
            case R.id.ll_dgs:
                intent = new Intent(this, AjwtActivity.class);
                intent.putExtra("type", "打官司");
                intent.putExtra("title", "打官司");
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
            case R.id.ll_bhr:
                intent = new Intent(this, AjwtActivity.class);
                intent.putExtra("type", "辩护人");
                intent.putExtra("title", "辩护人");
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
            case R.id.ll_lsh:
                intent = new Intent(this, AjwtActivity.class);
                intent.putExtra("type", "律师函");
                intent.putExtra("title", "律师函");
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
            case R.id.ll_flgw:
                intent = new Intent(this, AjwtActivity.class);
                intent.putExtra("type", "法律顾问");
                intent.putExtra("title", "法律顾问");
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
            case R.id.ll_ydyzx:
                // When LWStrUtil.isLSLogin returns true, the consultation and the full review list
                // are blocked with a toast asking for a personal account.
                if (LWStrUtil.isLSLogin(this)) {
                    showToast("请用个人账号登录");
                    return;
                }
                intent = new Intent(this, LsfwzxActivity.class);
                intent.putExtra("userId", id);
                intent.putExtra("name", name);
                intent.putExtra("title", "律师服务");
                break;
            case R.id.tv_qbpl:
                if (LWStrUtil.isLSLogin(this)) {
                    showToast("请用个人账号登录");
                    return;
                }
                intent = new Intent(this, QbplActivity.class);
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
            case R.id.ll_flws:
                intent = new Intent(this, AjwtActivity.class);
                intent.putExtra("type", "法律文书");
                intent.putExtra("title", "法律文书");
                intent.putExtra("userId", id);
                intent.putExtra("userName", name);
                break;
        }
        if (intent != null) {
            startActivity(intent);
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
