/*
 * Lets the user pick one of two consultation modes and forwards to the matching screen. The
 * toolbar title comes from the "title" extra. Each tap builds an intent for Lsfwzx_mianfeiActivity
 * when tv_mianfei was tapped, and for Lsfwzx_kuaisuActivity for any other clicked view, which here
 * is tv_kuaisu. The caller's extras are passed through unchanged.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 法律咨询方式：免费咨询、快速咨询
 */
@ContentView(R.layout.activity_lsfwzx_type)
public class Lsfwzx_typeActivity extends BaseAppCompatActivity implements BaseAppCompatActivity.NoDoubleClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_mianfei)
    private TextView tv_mianfei;
    @ViewInject(R.id.tv_kuaisu)
    private TextView tv_kuaisu;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        initBack();
        tv_mianfei.setOnClickListener(this);
        tv_kuaisu.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View view) {
        // The view id alone decides the target, so a new clickable view must be handled here
        // before the ternary's else branch catches it.
        Intent intent = new Intent(this, view.getId() == R.id.tv_mianfei ? Lsfwzx_mianfeiActivity.class : Lsfwzx_kuaisuActivity.class);
        // Copies every extra of the incoming intent, including "title", so the chosen screen sees
        // the same data the caller sent here.
        intent.putExtras(getIntent());
        // No finish() follows, so back from the chosen screen returns to this choice.
        startActivity(intent);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object tag) {

    }

    @Override
    protected void onApiFail(String result, int code, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
