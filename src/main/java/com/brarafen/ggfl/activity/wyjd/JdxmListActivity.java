/*
 * A screen that only binds its layout through the xUtils ContentView annotation; every lifecycle
 * and API callback from BaseAppCompatActivity is overridden with an empty body, so it loads
 * nothing and reacts to no request.
 */
package com.brarafen.ggfl.activity.wyjd;

import android.os.Bundle;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_jdxm_list)
public class JdxmListActivity extends BaseAppCompatActivity {


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object arg) {

    }

    @Override
    protected void onApiFail(String error, int code, Object arg) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object arg) {

    }

    @Override
    protected void onApiFinish(int code) {

    }
}
