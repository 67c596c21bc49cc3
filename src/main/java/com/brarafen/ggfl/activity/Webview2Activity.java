/*
 * Runs the parent's view setup unchanged, then titles the action bar from the intent's "title"
 * extra.
 */
package com.brarafen.ggfl.activity;

import android.os.Bundle;

import com.brarafen.ggfl.fragment.ZXXQActivity;

/**
 * 网页：标题由 title 传入，网址由 url 传入
 */
public class Webview2Activity extends ZXXQActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Set after super.initViews, so it replaces any title set there.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }
}
