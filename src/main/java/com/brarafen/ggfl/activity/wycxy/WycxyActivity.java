/*
 * Shows the activity_wycxy layout, which the xUtils ContentView annotation injects. Every
 * lifecycle and API callback that BaseAppCompatActivity requires is left empty, so this subclass
 * adds no behavior of its own beyond that layout.
 */
package com.brarafen.ggfl.activity.wycxy;

import android.os.Bundle;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_wycxy)
public class WycxyActivity extends BaseAppCompatActivity {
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
}
