/*
 * Presents two consultation-reply fragments in a ControlScrollViewPager, and a radio group selects
 * which page is visible. initViews creates the fragment list and registers the radio listener, and
 * loadData later attaches the adapter built from that list, so the list must exist before loadData
 * runs. The page-change callbacks are empty, so moving between pages does not update the radio
 * group, and this activity makes no API calls itself.
 */
package com.brarafen.ggfl.activity.grzx.lvshi;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.fragment.Zxhf_yhfFragment;
import com.brarafen.ggfl.fragment.Zxhf_zxFragment;
import com.brarafen.ggfl.views.common.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zxhf)
public class ZxhfActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rg_zxhf)
    private RadioGroup rg_zxhf;
    @ViewInject(R.id.vp_zxhf)
    private ControlScrollViewPager vp_zxhf;

    private List<Fragment> fragments;
    private MainFragmentAdapter mainFragmentAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("咨询回复");
        setSupportActionBar(toolbar);
        initBack();

        // Index 0 holds the consultation fragment and index 1 holds the replied fragment;
        // setCurrentItem below uses these positions.
        fragments = new ArrayList<>();
        fragments.add(new Zxhf_zxFragment());
        fragments.add(new Zxhf_yhfFragment());


        rg_zxhf.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {

        // The adapter is attached here instead of in initViews, so the pager has no pages until
        // loadData runs.
        mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        vp_zxhf.setAdapter(mainFragmentAdapter);
        // This listener is registered, but all of its callbacks are empty.
        vp_zxhf.setOnPageChangeListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Passing false to setCurrentItem jumps straight to the chosen page without the scrolling
        // animation.
        switch (checkedId){
            case R.id.rb_1:
                vp_zxhf.setCurrentItem(0,false);
                break;
            case R.id.rb_2:
                vp_zxhf.setCurrentItem(1,false);
                break;
            case R.id.rb_3:
                vp_zxhf.setCurrentItem(2,false);
                break;
        }
    }

    @Override
    protected void onApiCookieExpired(int errorCode, Object extra) {

    }

    @Override
    protected void onApiFail(String strMsg, int errorCode, Object extra) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object extra) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
