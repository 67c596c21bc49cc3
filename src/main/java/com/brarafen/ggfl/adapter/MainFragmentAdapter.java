/*
 * Backs a ViewPager with the given fragment list, where the page index equals the list index. The
 * list is held by reference, so later changes to it show through the adapter.
 */
package com.brarafen.ggfl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面 ViewPager 的适配器：one page per fragment of the list, in list order.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not reached with it.
        return fragments == null ? 0 : fragments.size();
    }
}
