/*
 * Screen whose layout and five image views are bound through xUtils annotations. Every lifecycle
 * and API callback it overrides is empty, so it loads nothing, sets up no listeners and ignores
 * any request result.
 */
package com.brarafen.ggfl.activity.wytj_;

import android.os.Bundle;
import android.widget.ImageView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyjt_main2)
public class WyjtMain2Activity extends BaseAppCompatActivity {
    /**
     * Each ImageView is filled by findViewById on the id in its annotation, so an id missing from
     * activity_wyjt_main2 would leave that field null.
     */
    @ViewInject(R.id.img_1)
    private ImageView img_1;
    @ViewInject(R.id.img_2)
    private ImageView img_2;
    @ViewInject(R.id.img_3)
    private ImageView img_3;
    @ViewInject(R.id.img_4)
    private ImageView img_4;
    @ViewInject(R.id.img_5)
    private ImageView img_5;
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
    protected void onApiSuccess(String msg, int requestCode, Object data) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiFail(String msg, int requestCode, Object data) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object data) {

    }
}
