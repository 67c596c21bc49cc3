/*
 * Menu screen of eight image buttons that only navigates and loads no data. Each image uses this
 * activity as its click listener, and onClick picks the target screen and extras by view id. Six
 * of the buttons open AjwtActivity with the same service name as both "type" and "title". One
 * opens Lsfwzx_yiduiyiActivity with a fixed typeId, and one opens GetWebListActivity with type
 * "13". The request callbacks are empty overrides.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.GetWebListActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_yiduiyiActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyqls_main)
public class WyqlsMainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.img_wyqls_flzx)
    private ImageView img_wyqls_flzx;
    @ViewInject(R.id.img_wyqls_srls)
    private ImageView img_wyqls_srls;
    @ViewInject(R.id.img_wyqls_flws)
    private ImageView img_wyqls_flws;
    @ViewInject(R.id.img_wyqls_bhr)
    private ImageView img_wyqls_bhr;
    @ViewInject(R.id.img_wyqls_dgs)
    private ImageView img_wyqls_dgs;
    @ViewInject(R.id.img_wyqls_fsh)
    private ImageView img_wyqls_fsh;
    @ViewInject(R.id.img_wyqls_qtfw)
    private ImageView img_wyqls_qtfw;
    @ViewInject(R.id.img_wyqls_lszf)
    private ImageView img_wyqls_lszf;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要请律师");
        setSupportActionBar(toolbar);
        initBack();
        // All eight images share one listener, so adding a button needs both a setOnClickListener
        // call here and a matching case in onClick.
        img_wyqls_flzx.setOnClickListener(this);
        img_wyqls_dgs.setOnClickListener(this);
        img_wyqls_bhr.setOnClickListener(this);
        img_wyqls_fsh.setOnClickListener(this);
        img_wyqls_srls.setOnClickListener(this);
        img_wyqls_qtfw.setOnClickListener(this);
        img_wyqls_flws.setOnClickListener(this);
        img_wyqls_lszf.setOnClickListener(this);
    }

    /**
     * No request is made here, which is why the four request callbacks below have nothing to
     * handle.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {

    }

    @Override
    protected void onApiFail(String errorMsg, int requestCode, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // intent stays null for any view id without a case, and the null check at the end then
        // skips startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_wyqls_flzx:
                // 一对一法律咨询
                intent = new Intent(WyqlsMainActivity.this, Lsfwzx_yiduiyiActivity.class);
                // typeId is a fixed identifier handed to the consultation screen as is; the title
                // extra sets its label.
                intent.putExtra("typeId", "1uzdmvzclwwdv");
                intent.putExtra("title", "一对一咨询");
                break;
            case R.id.img_wyqls_srls:
                // AjwtActivity receives the service name twice, as type and as title; the six
                // cases that open it differ only in that text.
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "法律顾问");
                intent.putExtra("title", "法律顾问");
                break;
            case R.id.img_wyqls_flws:
                // 法律文书
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "法律文书");
                intent.putExtra("title", "法律文书");
                break;

            case R.id.img_wyqls_bhr:
                // 辩护人
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "辩护人");
                intent.putExtra("title", "辩护人");
                break;
            case R.id.img_wyqls_dgs:
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "打官司");
                intent.putExtra("title", "打官司");
                break;
            case R.id.img_wyqls_fsh:
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "律师函");
                intent.putExtra("title", "律师函");
                break;
            case R.id.img_wyqls_qtfw:
                intent = new Intent(WyqlsMainActivity.this, AjwtActivity.class);
                intent.putExtra("type", "其他服务");
                intent.putExtra("title", "其他服务");
                break;
            case R.id.img_wyqls_lszf:
                intent = new Intent(WyqlsMainActivity.this, GetWebListActivity.class);
                // GetWebListActivity is given a numeric category as the string "13" instead of a
                // service name, with its own title text.
                intent.putExtra("type", "13");
                intent.putExtra("title", "律所收费政策");
                break;
        }

        // Starting the screen only once after the switch keeps each case down to building the
        // intent and its extras.
        if (intent != null) {
            startActivity(intent);
        }


    }
}
