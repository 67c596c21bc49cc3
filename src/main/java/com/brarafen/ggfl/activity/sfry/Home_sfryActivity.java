/*
 * Hosts the main tabbed screen: a ViewPager of fragments driven by a radio group, where both the
 * page set and the visible tabs depend on the global user's flag. With a nonzero fromLoginActivity
 * extra it builds the pages at once from the user already stored in GlobalVariables. Otherwise it
 * replays the saved credentials to the login endpoint under LOGIN_CODE and builds the pages in
 * onApiSuccess, or goes to LoginActivity when none are saved or the login fails. Tab changes move
 * the pager without animation, back asks before exiting the app, and onDestroy clears push
 * notifications and the push alias.
 */
package com.brarafen.ggfl.activity.sfry;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.sfry.shouye.HomeFragment_;
import com.brarafen.ggfl.adapter.MainFragmentAdapter;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.fragment.HomeFragment;
import com.brarafen.ggfl.fragment.Wd_lsFragment;
import com.brarafen.ggfl.fragment.ZxFragment;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.ControlScrollViewPager;
import com.beldetec.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_sfry)
public class Home_sfryActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the automatic login; it is the only code the API callbacks act on.
     */
    private static final int LOGIN_CODE = 100;

    private static final int CODE_SL = 200;


    @ViewInject(R.id.vp_main)
    private ControlScrollViewPager viewPager;
    @ViewInject(R.id.rg_tab_sfry)
    private RadioGroup radioGroup;

    @ViewInject(R.id.rb_1)
    private RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    private RadioButton rb_2;
    @ViewInject(R.id.rb_3)
    private RadioButton rb_3;
    @ViewInject(R.id.rb_4)
    private RadioButton rb_4;
    @ViewInject(R.id.rb_5)
    private RadioButton rb_5;

    private SharedPreferences sharedPreferences;
    private String type;
    /**
     * Pager pages, filled once, either in initViews or after the automatic login; the adapter is
     * created only after the list is filled.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainFragmentAdapter mainFragmentAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All push notifications are cleared and the alias set to empty; push is stopped only when
        // the alias call reports back.
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                JPushInterface.stopPush(getApplicationContext());

            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Saved credentials and the login type are read here for the automatic login below;
        // missing values default to empty strings.
        sharedPreferences = LWSPUtils.getSharedPreferences(Home_sfryActivity.this);
        String userName = sharedPreferences.getString("user_name", "");
        String password = sharedPreferences.getString("password", "");
        type = sharedPreferences.getString("type", "");
        // Flag "3" hides rb_1 to rb_3 and shows rb_4 and rb_5, which onCheckedChanged maps to
        // pages 1 and 2; this reads the global user, so it must already be set.
        if (GlobalVariables.getInstance().getUser().getFlag().equals("3")) {
            rb_3.setVisibility(View.GONE);
            rb_2.setVisibility(View.GONE);
            rb_1.setVisibility(View.GONE);
            rb_4.setVisibility(View.VISIBLE);
            rb_5.setVisibility(View.VISIBLE);
        }
        // A nonzero fromLoginActivity extra means login has already happened, so the stored user
        // is used without another request.
        if (getIntent().getIntExtra("fromLoginActivity", 0) != 0) {
            // Flags "4" and "3" get three pages (HomeFragment, ZxFragment, Wd_lsFragment); any
            // other flag gets four, with HomeFragment_ inserted at index 1.
            if (GlobalVariables.getInstance().getUser().getFlag().equals("4")) {
                fragments.add(new HomeFragment());
                fragments.add(new ZxFragment());
                fragments.add(new Wd_lsFragment());
            } else if (GlobalVariables.getInstance().getUser().getFlag().equals("3")) {
                fragments.add(new HomeFragment());
                fragments.add(new ZxFragment());
                fragments.add(new Wd_lsFragment());
            } else {
                fragments.add(new HomeFragment());
                fragments.add(new HomeFragment_());
                fragments.add(new ZxFragment());
                fragments.add(new Wd_lsFragment());
            }
            mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(mainFragmentAdapter);
        } else {
            // The automatic login runs only when both the saved user name and the saved password
            // are non-empty.
            if (!userName.equals("") && !password.equals("")) {
                HashMap<String, String> params = new HashMap<>();
                // The saved user name is sent under both username and username1, together with the
                // saved type.
                params.put("type", type);
                params.put("username", userName);
                params.put("username1", userName);
                params.put("password", password);
                params.put("namesapce", "ggflfw");
                // The response arrives in onApiSuccess or onApiFail under LOGIN_CODE.
                loadData("http://www.legal-aid.example/mobile/ggflfw/login/login.jsp", params, null, true, LOGIN_CODE, 0);
            } else {
                Intent intent = new Intent(Home_sfryActivity.this, LoginActivity.class);
                // This screen is finished as well, so it is not left open beneath the login
                // screen.
                intent.putExtra("isback", 1);
                finish();
                startActivity(intent);
            }
        }
        // Listeners are attached in every branch, even when the pages are only built later after
        // login.
        viewPager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int callbackCode, Object object) {
        // The parsed login response replaces the global user, and the pages are then built by the
        // same flag rules as in initViews.
        if (callbackCode == LOGIN_CODE) {
            /*登录代码*/
            UserInfo user = (UserInfo) LWGsonUtil.jsonToBean(result, UserInfo.class);
            GlobalVariables.getInstance().setUser(user);

            if (GlobalVariables.getInstance().getUser().getFlag().equals("4")) {
                fragments.add(new HomeFragment());

                fragments.add(new ZxFragment());

                fragments.add(new Wd_lsFragment());
            } else if (GlobalVariables.getInstance().getUser().getFlag().equals("3")) {
                fragments.add(new HomeFragment());
                fragments.add(new ZxFragment());
                fragments.add(new Wd_lsFragment());
            } else {
                fragments.add(new HomeFragment());
                fragments.add(new HomeFragment_());
                fragments.add(new ZxFragment());
                fragments.add(new Wd_lsFragment());
            }
            mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(mainFragmentAdapter);
        }
    }

    @Override
    protected void onApiFail(String result, int callbackCode, Object object) {
        // A failed automatic login sends the user to LoginActivity and closes this screen.
        if (callbackCode == LOGIN_CODE) {
            Intent intent = new Intent(Home_sfryActivity.this, LoginActivity.class);
            intent.putExtra("isback", 1);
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Radio ids map to pager indices without animation; rb_4 and rb_5 reuse 1 and 2 to fit the
        // three-page set, so for a flag "3" user rb_5 opens page 2, Wd_lsFragment.
        switch (checkedId) {
            case R.id.rb_0:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_1:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_2:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_3:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.rb_4:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_5:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: confirming finishes it and exits through
        // SysApplication, while cancelling does nothing.
        makeSure("您确定退出应用吗？", new DialogOnclickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                finish();
                SysApplication.getInstance().exit();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {

            }
        });
    }
}
