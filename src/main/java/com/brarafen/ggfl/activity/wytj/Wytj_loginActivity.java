/*
 * Sets the activity_wytj_login layout and nothing more. Every hook shown is empty, so it declares
 * no views, loads no data and ignores all API callbacks.
 */
package com.brarafen.ggfl.activity.wytj;

import android.os.Bundle;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_wytj_login)
public class Wytj_loginActivity extends BaseAppCompatActivity {

    /**
     * Hooks required by BaseAppCompatActivity. Each body is empty, so nothing runs after the
     * layout is set.
     */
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
    protected void onApiSuccess(String result, int api, Object params) {

    }

    @Override
    protected void onApiFail(String errMsg, int api, Object params) {

    }

    @Override
    protected void onApiFinish(int api) {

    }

    @Override
    protected void onApiCookieExpired(int api, Object params) {

    }
}
