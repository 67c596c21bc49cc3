/*
 * A static service-hotline screen that only titles its toolbar, installs it as the action bar and
 * closes when the up button is pressed; all data and API callbacks are empty.
 */
package com.brarafen.ggfl.activity.fwrx;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fwrx)
public class FwrxActivity  extends BaseAppCompatActivity {

    @ViewInject(R.id.toolbar_fwzx)
    private Toolbar toolbar;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 设置工具栏
        toolbar.setTitle("服务热线");
        setSupportActionBar(toolbar);//将ToolBar显示到界面
        initBack();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int apiCode, Object obj) {

    }

    @Override
    protected void onApiFail(String result, int apiCode, Object obj) {

    }

    @Override
    protected void onApiCookieExpired(int apiCode, Object obj) {

    }

    @Override
    protected void onApiFinish(int apiCode) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation item, and handling it finishes this
        // activity. Returning the superclass result leaves any other item to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
