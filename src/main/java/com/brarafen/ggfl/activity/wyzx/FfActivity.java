/*
 * Shows an order summary built from intent extras and lets the user pay it through one of two
 * channels. initViews presets the pending result with isTrue 1, so leaving by back or the home
 * arrow reports unpaid. A click maps the tapped button to the channel string "wx" or "zfb" and
 * hands it, with the "outTradeNo" and "money" extras, to Payment. Only a true return overwrites
 * the result and closes the screen.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import payment.Payment;

/**
 * 支付：结果以 3000 返回，isTrue 为 0 表示已支付
 */
@ContentView(R.layout.activity_ff)
public class FfActivity extends BaseAppCompatActivity implements BaseAppCompatActivity.NoDoubleClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_ff_info)
    private TextView tv_ff_info;
    @ViewInject(R.id.btn_wx)
    private Button btn_wx;
    @ViewInject(R.id.btn_zfb)
    private Button btn_zfb;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("支付");
        setSupportActionBar(toolbar);
        initBack();
        Intent intent = getIntent();
        String lsName = intent.getStringExtra("lsName");
        // lsName is optional: with it absent the lawyer line is dropped, giving three lines of
        // title, amount and order number.
        tv_ff_info.setText(intent.getStringExtra("typeTitle") + (lsName == null ? "" : "\n律师：" + lsName)
                + "\n金额：" + intent.getStringExtra("money") + "元\n订单号：" + intent.getStringExtra("outTradeNo"));
        btn_wx.setOnClickListener(this);
        btn_zfb.setOnClickListener(this);
        // Preset before any click so every exit that is not a successful payment returns 1.
        setPayResult(1);
    }

    /**
     * Replaces the pending result; the caller receives it only when this activity finishes.
     */
    private void setPayResult(int isTrue) {
        Intent data = new Intent();
        data.putExtra("isTrue", isTrue);
        setResult(3000, data);
    }

    @Override
    public void onNoDoubleClick(View view) {
        // Any clicked view other than btn_wx, here btn_zfb, maps to "zfb".
        String channel = view.getId() == R.id.btn_wx ? "wx" : "zfb";
        if (Payment.get().pay(channel, getIntent().getStringExtra("outTradeNo"), getIntent().getStringExtra("money"))) {
            // Must come before finish(), otherwise the caller would still receive the preset 1.
            setPayResult(0);
            finish();
        } else {
            // The screen stays open and the preset 1 remains, so the user can retry or back out as
            // unpaid.
            showToast("支付未完成");
        }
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
            // Finishes with whatever result is pending, 1 unless a payment succeeded.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
