/*
 * Abstract base for the app's screens. onCreate injects views with xUtils, registers the activity
 * with SysApplication, installs the crash handler and colours the status bar, then calls
 * initVariables, initViews and loadData in that order. Subclasses start requests through the
 * loadData overloads, which hand them to ServerGet with this activity as the callback. ServerGet's
 * onSuccess, onFail and onFinish land here and are turned into the abstract onApi* hooks. For most
 * request codes onSuccess unwraps a JSON envelope with success, result, errorType and msg fields,
 * and on errorType 99 it logs in again with stored credentials before notifying the subclass. The
 * class also provides click throttling, a confirm dialog and Baidu statistics calls on resume and
 * pause.
 */
package com.brarafen.ggfl.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.brarafen.ggfl.CrashHandler;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.SysApplication;
import com.brarafen.ggfl.api.ServerGet;
import com.brarafen.ggfl.utils.LWNetUtils;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.utils.LWToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements ServerGet.HttpRequestCallBack, View.OnClickListener {

    // make sure no continuous click in a constant period，one second currently
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last click that was let through, in epoch milliseconds. Starts at 0, so the
     * first click always passes the throttle in onClick.
     */
    private long lastClickTime = 0;

    /**
     * Request code used only for the automatic re-login in onSuccess. A subclass that reuses 99
     * for its own request would have that response handled as a login reply.
     */
    private static final int CODE_LOGIN = 99;

    protected Context context;

    /**
     * Created in onCreate before initViews, so subclasses can show it from initViews or loadData;
     * onFinish dismisses it after every completed request.
     */
    protected ProgressDialog progressDialog;

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    /**
     * Receives the unwrapped result field for envelope-style codes, or the raw response for the
     * codes passed straight through in onSuccess.
     */
    protected abstract void onApiSuccess(String result, int code, Object tag);

    protected abstract void onApiFail(String errorMsg, int code, Object tag);

    /**
     * Called after a successful automatic re-login. The code passed is CODE_LOGIN and the tag is
     * 0, not the code or tag of the request that failed.
     */
    protected abstract void onApiCookieExpired(int code, Object tag);

    protected abstract void onApiFinish(int code);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SysApplication.getInstance().addActivity(this);
        //set my exception capture function
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        initStatusbar();
        progressDialog = new ProgressDialog(this);
        context = this;
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    /**
     * Only on Lollipop and later: it clears translucent status, paints the bar with colorPrimary,
     * and makes the root layout fit system windows so its content is not drawn under the bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initStatusbar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * Shows the up arrow only when an action bar exists, so subclasses call this after
     * setSupportActionBar; the arrow arrives as android.R.id.home in onOptionsItemSelected.
     */
    protected void initBack() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Logged in means GlobalVariables holds a user; otherwise a short "not logged in" toast is
     * shown and false returned.
     */
    protected boolean isLogin() {
        if (GlobalVariables.getInstance().getUser() != null) {
            return true;
        } else {
            LWToastUtil.show(this, "您还未登录", 500);
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu statistics page tracking, paired with StatService.onPause below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from SysApplication, matching the addActivity call in onCreate.
        SysApplication.getInstance().finishActivity(this);
    }

    protected void showToast(String msg) {
        LWToastUtil.showShort(this, msg);
    }

    /**
     * The short overloads below all fill in null params, null files, GET and a null tag as needed,
     * then delegate to the six-argument version.
     */
    protected void loadData(String url, int requestCode) {
        loadData(url, null, null, false, requestCode, null);
    }

    protected void loadData(String url, int requestCode, @Nullable Object tag) {
        loadData(url, null, null, false, requestCode, tag);
    }

    protected void loadData(String url, boolean isPost, int requestCode) {
        loadData(url, null, null, isPost, requestCode, null);
    }

    protected void loadData(String url, HashMap<String, String> params, int requestCode) {
        loadData(url, params, null, false, requestCode, null);
    }

    protected void loadData(String url, HashMap<String, String> params, int requestCode, @Nullable Object tag) {
        loadData(url, params, null, false, requestCode, tag);
    }

    /**
     * Only overload that passes a cache key. It always uses ServerGet's params form with no isPost
     * flag. When offline it shows a toast and no callback runs.
     */
    protected void loadData(String url, HashMap<String, String> params, int requestCode, @Nullable Object tag, String cacheKey) {
        if (LWNetUtils.isConnected(context)) {
            ServerGet.open(url, requestCode, params, this, tag, cacheKey);
        } else {
            showToast("您的网络异常，请检查！");
        }
    }

    protected void loadData(String url, ArrayList<File> files, int requestCode) {
        loadData(url, null, files, false, requestCode, null);
    }

    protected void loadData(String url, ArrayList<File> files, int requestCode, @Nullable Object tag) {
        loadData(url, null, files, false, requestCode, tag);
    }

    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, int requestCode) {
        loadData(url, params, files, false, requestCode, null);
    }

    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, int requestCode, @Nullable Object tag) {
        loadData(url, params, files, false, requestCode, tag);
    }

    /**
     * Central request method. With no params and no files it uses the bare URL form of
     * ServerGet.open, otherwise the params/files form with the given method. When offline nothing
     * is sent and only a network-error toast appears.
     */
    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, boolean isPost, int requestCode, @Nullable Object tag) {
        if (LWNetUtils.isConnected(context)) {
            if (params == null && files == null) {
                ServerGet.open(url, requestCode, isPost, this, tag);
            } else {
                ServerGet.open(url, requestCode, params, files, isPost, this, tag);
            }
        } else {
            showToast("您的网络异常，请检查！");
        }
    }

    /**
     * 访问成功后页面统一处理
     *
     * @param response
     * @param requestCode
     * @param tag
     */
    @Override
    public void onSuccess(String response, int requestCode, @Nullable Object tag) {
        // Login reply: only its success flag is read. True hands control to onApiCookieExpired;
        // false shows a toast and no failure hook fires.
        if (requestCode == CODE_LOGIN) {
            try {
                JSONObject jo = new JSONObject(response);
                boolean b = jo.getBoolean("success");
                if (b) {
                    onApiCookieExpired(requestCode, tag);
                } else {
                    showToast("未连接...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onApiFail(response, requestCode, tag);
            }
        } else {
            // The listed codes and every code above 5000 are passed to onApiSuccess unparsed. All
            // other codes must return the envelope. For example, code 1 or 0 goes through the
            // envelope branch, while 6000 reaches the subclass as raw text.
            try {
                //对string类型json的解析
                if (requestCode == 199201 || requestCode == 199202 || requestCode == 199203 || requestCode == 199204
                        || requestCode == 199205 || requestCode == 199208 || requestCode == 199209 || requestCode == 199206
                        || requestCode == 199301 || requestCode == 199210 || requestCode == 199211 || requestCode == 199212||requestCode==199213
                        || requestCode == 20171226 || requestCode == 199301 || requestCode == 199302 || requestCode == 199303 || requestCode == 199304
                        || requestCode > 5000

                                ) {
                    onApiSuccess(response, requestCode, tag);
                } else {
                    // parse json String
                    JSONObject jo = new JSONObject(response);
                    // A missing success, result, errorType or msg key throws JSONException and
                    // ends in onApiFail with the raw response.
                    boolean b = jo.getBoolean("success");
                    if (b) {
                        String result = jo.getString("result");
                        onApiSuccess(result, requestCode, tag);
                    } else {
                        int errorType = jo.getInt("errorType");
                        // errorType 99 starts a silent re-login with the user_name and password
                        // saved in shared preferences. The result comes back as CODE_LOGIN, and
                        // the original request's onApiFail is not called.
                        if (errorType == 99) {
                            String userName = LWSPUtils.getSharedPreferences(this).getString("user_name", "").trim();
                            String pwd = LWSPUtils.getSharedPreferences(this).getString("password", "");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("username", userName);
                            params.put("username1", userName);
                            params.put("password", pwd);
                            params.put("namesapce", "ggflfw");
                            // The nested login request has its own onFinish, which dismisses the
                            // progress dialog and calls onApiFinish with CODE_LOGIN.
                            loadData("http://www.legal-service.example/mobile/ggflfw/login/login.jsp", params, null, true, CODE_LOGIN, 0);
                        } else {
                            onApiFail(response, requestCode, tag);
                            // onApiFail receives the whole response body, and the server's msg
                            // field is shown separately as a toast.
                            showToast(jo.getString("msg"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onApiFail(response, requestCode, tag);
            }
        }
    }

    /**
     * 访问失败后页面统一处理
     *
     * @param response
     * @param requestCode
     * @param tag
     */
    @Override
    public void onFail(String response, int requestCode, @Nullable Object tag) {
        onApiFail(response, requestCode, tag);
    }

    /**
     * 访问完成后页面统一处理
     *
     * @param requestCode
     */
    @Override
    public void onFinish(int requestCode) {
        // Runs for every completed request whatever its outcome, so a dialog shown before loadData
        // is closed here even when the subclass never shows it.
        progressDialog.dismiss();
        onApiFinish(requestCode);
    }

    /**
     * Subclasses that register this activity as a click listener and keep the base onClick must
     * implement this interface, since onClick casts this to it.
     */
    public interface NoDoubleClickListener {
        void onNoDoubleClick(View view);
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Lets a click through only if more than 1000 ms have passed since the last accepted one.
        // For example, clicks at 5000, 5800 and 6001 ms: 5000 passes, 5800 is dropped (800 ms),
        // and 6001 passes (1001 ms since 5000).
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            ((NoDoubleClickListener) this).onNoDoubleClick(v);
        }
    }

    public interface DialogOnclickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    /**
     * Shows a two-button confirm dialog. The listener is called before the dialog is dismissed, so
     * it still gets a live DialogInterface.
     */
    protected void makeSure(String msg, final DialogOnclickListener listener) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClick(dialog);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeClick(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes or pops first, then closes a progress dialog that is still showing.
        super.onBackPressed();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
