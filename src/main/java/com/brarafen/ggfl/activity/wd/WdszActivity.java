/*
 * Two-page settings screen where a radio group picks which of two fragments the view pager shows.
 * initViews sets up the toolbar, builds the fragment list and listens to the radio group; loadData
 * then wraps that list in a MainFragmentAdapter and attaches it to the pager, so it depends on
 * initViews having filled fragments first. The screen sends no requests, so the API callbacks are
 * empty.
 */
package com.brarafen.ggfl.activity.wd;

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
import com.brarafen.ggfl.fragment.grhy.GrWdszBaseInfoLawFragment;
import com.brarafen.ggfl.fragment.grhy.GrXgmmFragment;
import com.brarafen.ggfl.views.common.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wdsz)
public class WdszActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {
    @ViewInject(R.id.tb_wdsz)
    private Toolbar toolbar;
    @ViewInject(R.id.rg_wdsz)
    private RadioGroup rg;
    @ViewInject(R.id.vp_wdsz)
    private ControlScrollViewPager vp;
    /**
     * Built in initViews and read in loadData; null until initViews runs.
     */
    private List<Fragment> fragments;
    private MainFragmentAdapter mainFragmentAdapter;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我的设置");
        setSupportActionBar(toolbar);
        initBack();
        // Order matters: the first fragment is page 0 and the second page 1, the indexes the radio
        // buttons select in onCheckedChanged.
        fragments = new ArrayList<>();
        fragments.add(new GrWdszBaseInfoLawFragment());
        fragments.add(new GrXgmmFragment());
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(mainFragmentAdapter);
        // The listener methods below are empty, so swiping pages does not change the checked radio
        // button.
        vp.setOnPageChangeListener(this);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object data) {

    }

    @Override
    protected void onApiFail(String result, int code, Object data) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object data) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.rb_wdsz_base:
                // false switches pages without the scroll animation.
                vp.setCurrentItem(0, false);
                break;
            case R.id.rb_wdsz_paswd:
                vp.setCurrentItem(1, false);
                break;
            // Any other id leaves the current page unchanged.
            default:
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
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
