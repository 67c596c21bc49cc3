/*
 * Shows a detail screen with a toolbar whose home button closes it, and displays the title of the
 * Zxhf passed in the intent as a toast; it makes no requests, so its API callbacks do nothing.
 */
package com.brarafen.ggfl.activity.grzx.lvshi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.entity.Zxhf;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zxhfdetail)
public class ZxhfdetailActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("咨询回复");
        setSupportActionBar(toolbar);
        initBack();
        // Expects the caller to put a serializable Zxhf under the extra key "date".
        Zxhf zxhf= (Zxhf) getIntent().getSerializableExtra("date");
        showToast(zxhf.getZixunTitle());
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String response, int ecode, Object emsg) {

    }

    @Override
    protected void onApiFail(String response, int ecode, Object emsg) {

    }

    @Override
    protected void onApiCookieExpired(int ecode, Object emsg) {

    }

    @Override
    protected void onApiFinish(int ecode) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, then the default menu handling still runs.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
