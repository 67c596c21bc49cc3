/*
 * Visitor home screen: it reuses the parent's layout and fields but replaces initViews, so no auto
 * sign-in runs and one page shows with the tab bar hidden.
 */
package com.brarafen.ggfl.activity;

import android.os.Bundle;
import android.view.View;

import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.fragment.Home2Fragment;

/**
 * 游客主页：未登录时浏览
 */
public class Home2Activity extends HomeActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        radioGroup.setVisibility(View.GONE);
        fragments.add(new Home2Fragment());
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
