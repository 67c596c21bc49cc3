/*
 * Shows the "私人律师" screen as a ViewPager that holds one LsFragment, with a toolbar whose home
 * arrow closes the activity. Its own data load and API callbacks are empty, so the activity
 * fetches nothing itself.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.fragment.LsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ls_list)
public class LsListActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.vp)
    private ViewPager vp;

    private MainFragmentAdapter mainFragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("私人律师");
        setSupportActionBar(toolbar);
        initBack();

        // The list holds one fragment, so the pager has a single page.
        fragments.add(new LsFragment());
        mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(mainFragmentAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadData() {

    }

    /**
     * No requests are sent from here, so every result callback in this class is empty.
     */
    @Override
    protected void onApiSuccess(String result, int requestCode, Object emptyTag) {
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
}
