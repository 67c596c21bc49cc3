/*
 * Hosts one ZixFragment in a ViewPager under a toolbar titled for service news. Setup happens in
 * initViews: the toolbar becomes the action bar, and a one-page adapter is attached to the pager.
 * The activity makes no network requests of its own, so loadData and every API callback are left
 * empty.
 */
package com.brarafen.ggfl.activity.fwzx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.sfry.zixun.ZixFragment;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fwzx)
public class FwzxActivity extends BaseAppCompatActivity{


    @ViewInject(R.id.toolbar_fwzx)
    private Toolbar toolbar;
    @ViewInject(R.id.vp_fwzx)
    private ViewPager viewPager;

    private List<Fragment> fragments;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("服务资讯");
        setSupportActionBar(toolbar);
        initBack();


        // The list holds exactly one page, so the pager shows a single screen and there is nothing
        // to swipe to.
        fragments = new ArrayList<>();
        fragments.add(new ZixFragment());

        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen, but the item is still passed to super, and
        // super's result is what gets returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object extra) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiFail(String strMsg, int errorCode, Object extra) {

    }

    @Override
    protected void onApiCookieExpired(int errorCode, Object extra) {

    }

}
