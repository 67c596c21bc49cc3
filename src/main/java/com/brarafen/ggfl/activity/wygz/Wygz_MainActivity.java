/*
 * Offers a menu of four buttons, each opening another screen. onClick builds an Intent for the
 * pressed button and starts it at the end, but only if one was built. For the first button, an
 * "iscome" extra of 1 opens LoginActivity directly instead and leaves the Intent null. The other
 * buttons pass a type code, a title or a URL as extras to the screen they open.
 */
package com.brarafen.ggfl.activity.wygz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公证访问主界面
 */
@ContentView(R.layout.activity_wygz_main)
public class Wygz_MainActivity extends BaseAppCompatActivity implements View.OnClickListener {



    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btn_1)
    private Button btn_1;
    @ViewInject(R.id.btn_2)
    private Button btn_2;
    @ViewInject(R.id.btn_3)
    private Button btn_3;

    @ViewInject(R.id.btn_4)
    private Button btn_4;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("公证服务");
        setSupportActionBar(toolbar);
        initBack();

        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {

    }

    @Override
    protected void onApiFail(String result, int requestCode, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()){



            case R.id.btn_1:
                // The else has no braces, so it covers only the next statement. When iscome is 1,
                // the login screen starts here and the shared start at the end is skipped.
                if(getIntent().getIntExtra("iscome",0) == 1){

                    startActivity(new Intent(this, LoginActivity.class));



                }else
                intent = new Intent(this, WygzActivity.class);
                break;

            case R.id.btn_2:
                // Buttons two and three open the same screen and differ only in the type code
                // passed ("1" versus "10") and the title.
                intent = new Intent(this, SfbzActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "办证指南");
                break;
            case R.id.btn_3:
                intent = new Intent(this, SfbzActivity.class);
                intent.putExtra("type", "10");
                intent.putExtra("title", "收费标准");
                break;

            case R.id.btn_4:
                intent = new Intent(this, Webview2Activity.class);
                intent.putExtra("title", "公证处简介");
                intent.putExtra("url", "http://www.notary-service.example/mobile/ggflfw/weixin/getView.jsp?id=gzcjj");
                break;
        }

        // A click from a view with no matching case also leaves the Intent null, so nothing
        // starts.
        if(intent != null){
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button closes this screen, and the event still goes on to the superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
