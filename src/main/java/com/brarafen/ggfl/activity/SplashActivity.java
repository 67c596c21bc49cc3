/*
 * Shows a particle animation as the launch screen and, when it ends, uses saved preferences to
 * decide where to go. The stored user name and password, plus a privacy-consent flag, choose
 * between the login screen, a consent popup, and one of two home screens. The home screen is
 * picked by the current user's flag in GlobalVariables. The consent popup repeats the same routing
 * once the user agrees, and dims the window until it is dismissed. A static check for an
 * executable su binary and an SDK level check can end the activity early.
 */
package com.brarafen.ggfl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarafen.ggfl.CrashHandler;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.SysApplication;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.utils.LWDateUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.particleview.ParticleView;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseAppCompatActivity {

    private static final int CODE_WXLOGIN_3 = 3;
    private static final int CODE_QQLOGIN_3 = 2;
    private static final int CODE_LOGIN = 1;
    @ViewInject(R.id.tv_startmain)
    private TextView tv_startmain;
    @ViewInject(R.id.pv_splash)
    private ParticleView pv_splash;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;
    @ViewInject(R.id.iv_a)
    private ImageView iv_a;

    private SharedPreferences sharedPreferences;
    private String userName;
    private String password;
    private PopupWindow popupWindow;

    /**
     * Probes each listed directory for an executable file named su and stops at the first hit. Any
     * exception while checking leaves the result false, so a path that cannot be inspected counts
     * as absent.
     */
    public static boolean isSuEnable() {
        boolean isSuEnable = false;
        String str = "su";
        String[] strArr = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String s : strArr) {
                File file = new File(s + str);
                if (file.exists() && file.canExecute()) {
                    isSuEnable = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuEnable;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // A positive su check or a low API level requests finish(); the two checks are independent
        // of each other.
        if (isSuEnable()) {
            finish();
        }
        // An SDK_INT of 16 or lower triggers the upgrade toast, while API 17 and above pass.
        if (Build.VERSION.SDK_INT <= 16) {
            showToast("手机版本过低，请升级");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; this must happen before initParticle and the iv_a
        // visibility code below touch those views.
        x.view().inject(this);
        // Registers with SysApplication's activity list; onDestroy removes it again with
        // finishActivity.
        SysApplication.getInstance().addActivity(this);
        //创建异常处理器
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());

        initParticle();
        // Loaded here because the consent popup's agree handler writes the consent flag through
        // this field.
        sharedPreferences = LWSPUtils.getSharedPreferences(this);

        // The date is formatted without zero padding, so the literal must use the same yyyy-M-d
        // form; iv_a is visible only on that one day and gone otherwise.
        String currentDate = LWDateUtil.getCurrentDate("yyyy-M-d");
        if (currentDate.equals("2020-4-4")) {
            iv_a.setVisibility(View.VISIBLE);
        } else {
            iv_a.setVisibility(View.GONE);
        }

    }

    private void initParticle() {
        // The animation is queued on the view's handler with a 100 ms delay instead of starting
        // directly inside onCreate.
        pv_splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                pv_splash.startAnim();
            }
        }, 100);
        pv_splash.setOnParticleAnimListener(new ParticleView.ParticleAnimListener() {
            @Override
            public void onAnimationEnd() {
                sharedPreferences = LWSPUtils.getSharedPreferences(SplashActivity.this);
                // Both default to empty strings, so a missing entry counts as not logged in; the
                // popup's agree handler reads these same fields later.
                userName = sharedPreferences.getString("user_name", "");
                password = sharedPreferences.getString("password", "");

                // When consent is false or absent, the consent popup is shown instead of
                // navigating.
                boolean hasTYYinsi = sharedPreferences.getBoolean("hasTYYinsi", false);
                if (hasTYYinsi) {
                    if (userName.equals("") || password.equals("")) {
                        //转到登录界面
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        //登录主界面
                        if (GlobalVariables.getInstance().getUser() != null && GlobalVariables.getInstance().getUser().getFlag() != null) {
                            if (GlobalVariables.getInstance().getUser().getFlag().equals("1")) {
                                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, Home_sfryActivity.class));
                            }
                        } else {
                            //转到登录界面
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                        finish();
                    }
                } else {
                    showYSDialog();
                }
            }
        });
    }

    private void showYSDialog() {
        // Inflated with a null parent because the PopupWindow provides its own window for this
        // view.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.layout_yinsi, null);
        Button btnCancle = (Button) inflate.findViewById(R.id.btn_1);
        Button btnSure = (Button) inflate.findViewById(R.id.btn_2);
        TextView tv_yinsi = (TextView) inflate.findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, Webview2Activity.class);
                intent.putExtra("url", "http://www.ggfl.example/websites/ggflfw/mzsm.html");
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only shows a toast and leaves the popup open, so navigation cannot
                // continue without agreeing.
                showToast("请先同意隐私协议！");
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the consent flag is stored before navigation
                // finishes this activity.
                sharedPreferences.edit().putBoolean("hasTYYinsi", true).commit();
                // Same routing as onAnimationEnd, using the userName and password read there; that
                // callback has always run first, because the popup is only shown from it.
                if (userName.equals("") || password.equals("")) {
                    //转到登录界面
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                } else {
                    //登录主界面
                    if (GlobalVariables.getInstance().getUser() != null && GlobalVariables.getInstance().getUser().getFlag() != null) {
                        if (GlobalVariables.getInstance().getUser().getFlag().equals("1")) {
                            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, Home_sfryActivity.class));
                        }
                    } else {
                        //转到登录界面
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                    finish();
                }
            }
        });

        // With focusable set to false the popup does not take focus, and setTouchable lets its
        // buttons receive clicks.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search));
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // restores full opacity with 1f.
        backgroundAlpha(0.5f);
        // Anchored to rl's window at the bottom, centred horizontally and raised 100 pixels from
        // the bottom edge.
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 100);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Casts the inherited context to Activity, so context must refer to an activity; changing
        // alpha in the window attributes fades the whole screen.
        Activity drawActivity = (Activity) context;
        WindowManager.LayoutParams lp = drawActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        drawActivity.getWindow().setAttributes(lp);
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
    protected void onDestroy() {
        // Dismissing a popup that is still showing before the activity is destroyed keeps its
        // window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Removes this activity from SysApplication's list, matching the addActivity call in
        // onCreate.
        SysApplication.getInstance().finishActivity(this);
    }
}
