/*
 * Signed-in home screen: a view pager holding a home page and a "mine" page, switched by the
 * radio-group tabs. Unless it was opened from the login screen, it first signs in again with the
 * name, password and type saved in shared preferences. On success, the reply becomes the current
 * user and the pages are added. On failure, the login screen opens and this screen finishes. Until
 * that sign-in answers, the pager has no pages.
 */
package com.brarafen.ggfl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.SysApplication;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.fragment.HomeFragment;
import com.brarafen.ggfl.fragment.WdFragment;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人用户主页：首页、我的
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int LOGIN_CODE = 100;

    @ViewInject(R.id.vp_main)
    protected ControlScrollViewPager viewPager;
    @ViewInject(R.id.rg_tab_home)
    protected RadioGroup radioGroup;

    /**
     * Filled by showPages, or by a subclass's initViews. Its order is the tab order, since
     * onCheckedChanged uses the checked button's child index as the page index.
     */
    protected List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        radioGroup.setOnCheckedChangeListener(this);
        // Any nonzero "fromLoginActivity" extra means a login has just happened, so the pages show
        // at once without a new sign-in.
        if (getIntent().getIntExtra("fromLoginActivity", 0) != 0) {
            showPages();
        } else {
            // 自动登录，取得新的会话
            SharedPreferences sharedPreferences = LWSPUtils.getSharedPreferences(this);
            String userName = sharedPreferences.getString("user_name", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("type", sharedPreferences.getString("type", ""));
            params.put("username", userName);
            params.put("username1", userName);
            params.put("password", sharedPreferences.getString("password", ""));
            params.put("namesapce", "ggflfw");
            // LOGIN_CODE comes back as callbackCode, which is how onApiSuccess and onApiFail tell
            // this reply apart.
            loadData("http://www.legal-portal.example/mobile/ggflfw/login/login.jsp", params, null, true, LOGIN_CODE, 0);
        }
    }

    protected void showPages() {
        fragments.add(new HomeFragment());
        fragments.add(new WdFragment());
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int callbackCode, Object object) {
        if (callbackCode == LOGIN_CODE) {
            // setUser also saves the user to user.bat, so it survives a restart; a null bean would
            // clear the saved user instead.
            GlobalVariables.getInstance().setUser(LWGsonUtil.jsonToBean(result, UserInfo.class));
            showPages();
        }
    }

    @Override
    protected void onApiFail(String result, int callbackCode, Object object) {
        if (callbackCode == LOGIN_CODE) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isback", 1);
            // After a failed sign-in, this screen closes and the login screen opens with "isback"
            // set to 1.
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onApiCookieExpired(int callbackCode, Object object) {

    }

    @Override
    protected void onApiFinish(int callbackCode) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked button's child index selects the page, e.g. the second button (index 1)
        // shows WdFragment; false turns off the scroll animation.
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
    }

    @Override
    public void onBackPressed() {
        makeSure("您确定退出应用吗？", new DialogOnclickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                finish();
                // Exit is confirmed first; on yes, this screen finishes and the application's exit
                // runs.
                SysApplication.getInstance().exit();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {

            }
        });
    }
}
