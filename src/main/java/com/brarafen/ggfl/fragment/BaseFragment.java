/*
 * Base for fragments that inflate their layout once, bind views with xUtils, send HTTP requests
 * through ServerGet and get the replies back through its callbacks. onSuccess either hands the raw
 * reply to the subclass or unwraps a JSON envelope. When the server reports an expired login, it
 * posts the saved credentials to a login endpoint and reports the outcome through
 * onApiCookieExpired. Subclasses implement the four onApi hooks and must call init before any
 * request finishes, because onFinish dismisses the dialog that init creates. The class also
 * debounces clicks and offers a confirmation dialog.
 */
package com.brarafen.ggfl.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 基类 Fragment
 */
public abstract class BaseFragment extends Fragment implements ServerGet.HttpRequestCallBack, View.OnClickListener {

    /**
     * Request code for the re-login request. onSuccess treats any reply with this code as a login
     * result rather than normal data, so no other request may use 99.
     */
    private static final int CODE_LOGIN = 99;
    /**
     * 视图
     */
    protected View view;

    /**
     * 进度条
     */
    protected ProgressDialog progressDialog;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 判断Fragment是否第一次初始化
     */
    protected boolean isFirstInit = true;

    /**
     * 点击事件间隔时间1000ms
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 最后点击事件的时间
     */
    private long lastClickTime = 0;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Below API 23 this deprecated overload stores the context. From API 23 the Context overload
     * does it, and the version check keeps the field from being set along both paths.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param inflater    布局填充器
     * @param layout      布局控件id
     * @param viewGroup   布局控件
     * @return  {@link #view}
     */
    protected View init(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        //  防止View重复加载
        if (view == null) {
            view = inflater.inflate(layout, viewGroup, false);
            isFirstInit = true;
        } else {
            isFirstInit = false;
        }
        x.view().inject(this, view);
        // A reused view may still sit in its old container, and a view can have only one parent.
        // It is detached here before being returned; otherwise adding it again throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // A new dialog is built on every init call and needs context, so the fragment must already
        // be attached.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        return view;
    }

    /**
     * Toast
     *
     * @param msg   提示内容
     */
    protected void showToast(String msg) {
        LWToastUtil.showShort(context, msg);
    }

    protected void loadData(String url, int code) {
        loadData(url, null, null, false, code, null);
    }

    protected void loadData(String url, int code, Object o) {
        loadData(url, null, null, false, code, o);
    }

    protected void loadData(String url, boolean isShow, int code) {
        loadData(url, null, null, isShow, code, null);
    }

    protected void loadData(String url, boolean isShow, int code, Object o) {
        loadData(url, null, null, isShow, code, o);
    }

    protected void loadData(String url, HashMap<String, String> params, int code) {
        loadData(url, params, null, false, code, null);
    }

    /**
     * Unlike the other overloads, this one does not pass through the six-argument version. It
     * hands the extra string straight to a different ServerGet.open and takes no progress flag.
     */
    protected void loadData(String url, HashMap<String, String> params, int code, Object o, String str) {
        if (LWNetUtils.isConnected(context)) {
            ServerGet.open(url, code, params, this, o, str);
        } else {
            showToast("您的网络异常，请检查！");
        }
    }


    protected void loadData(String url, HashMap<String, String> params, int code, Object o) {
        loadData(url, params, null, false, code, o);
    }

    protected void loadData(String url, ArrayList<File> files, int code) {loadData(url, null, files, false, code, null);}

    protected void loadData(String url, ArrayList<File> files, int code, Object o) {
        loadData(url, null, files, false, code, o);
    }

    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, int code) {
        loadData(url, params, files, false, code, null);
    }

    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, int code, Object o) {
        loadData(url, params, files, false, code, o);
    }

    /**
     * 加载数据
     *
     * @param url       服务器接口
     * @param params    参数
     * @param files     文件
     * @param isShow    是否需要进度条
     * @param code      请求码
     * @param o         用户自定义参数
     */
    protected void loadData(String url, HashMap<String, String> params, ArrayList<File> files, boolean isShow, int code, Object o) {
        // When offline, nothing is sent and only the toast appears, so none of this request's
        // callbacks run, onFinish included.
        if (LWNetUtils.isConnected(context)) {
            // With neither params nor files, the short ServerGet.open is used. If either one is
            // given, the full variant receives both, so one of them may still be null.
            if (params == null && files == null) {
                ServerGet.open(url, code, isShow, this, o);
            } else {
                ServerGet.open(url, code, params, files, isShow, this, o);
            }
        } else {
            showToast("您的网络异常，请检查！");
        }
    }

    /**
     * 请求成功
     *
     * @param json  请求服务器的json字符串
     * @param code  请求码
     * @param o     用户自定义参数
     */
    @Override
    public void onSuccess(String json, int code, Object o) {
        // 判断是否是cookie登陆
        if (code == CODE_LOGIN){
            // If the login reply's success is true, onApiCookieExpired is called with code 99 and
            // the login call's o. If it is false, only a toast appears and no subclass hook runs.
            // Unparsable JSON goes to onApiFail.
            try {
                JSONObject obj =  new JSONObject(json);
                boolean ret = obj.getBoolean("success");//登陆返回值
                if (ret){
                    onApiCookieExpired(code,o);//cookie成功返回
                }else{
                    showToast("未连接...");
                }
            }catch (JSONException e){
                e.printStackTrace();
                onApiFail(json, code, o);
            }
        }else {
            try {
                // Codes above 5000 and the listed 1992xx/1993xx codes skip envelope parsing, and
                // the subclass gets the raw body. For example, code 5001 goes straight through,
                // while 5000 is parsed as an envelope.
                if ((code > 5000)||(code==199201||code==199202||code==199203||code==199204||code==199205||code==199208||code==199209||code==199206||code==199301
                        ||code==199210||code==199211||code==199212||code==199213||code==199301||code==199302||code==199303||code==199304)){
                    onApiSuccess(json, code, o);//直接返回
                }else {
                    JSONObject obj = new JSONObject(json);
                    boolean ret = obj.getBoolean("success");//请求返回值
                    if (ret) {
                        // Only the result member is forwarded. If it is missing, getString throws
                        // and the catch below sends the reply to onApiFail.
                        onApiSuccess(obj.getString("result"), code, o);
                    } else {
                        // errorType 99 triggers a login request with code 99 and o set to 0, and
                        // the original request is not repeated. For example, a code 12 reply of
                        // {"success":false,"errorType":99} leads to onApiCookieExpired(99, 0) once
                        // the login succeeds. If errorType is missing, getInt throws and the reply
                        // ends in onApiFail.
                        if (obj.getInt("errorType")==99){
                            String userName = LWSPUtils.getSharedPreferences(getContext()).getString("user_name", "").trim();//登陆用户名==
                            String passWord = LWSPUtils.getSharedPreferences(getContext()).getString("password", "");//用户密码===
                            HashMap<String, String> loginparams = new HashMap<>();
                            loginparams.put("username", userName);//用户名
                            loginparams.put("username1", userName);//用户名
                            loginparams.put("password", passWord);//登陆密码
                            loginparams.put("namesapce", "ggflfw");
                            loadData("https://www.legalservice.example/mobile/ggflfw/login/login.jsp", loginparams, null, true, 99, 0);
                        }else {
                            showToast(obj.getString("msg"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onApiFail(json, code, o);
            }
        }
    }

    /**
     * 请求成功(完成业务逻辑)
     *
     * @param json  请求服务器的json字符串
     * @param code  请求码
     * @param o     用户自定义参数
     */
    protected abstract void onApiSuccess(String json, int code, Object o);

    /**
     * 请求失败
     *
     * @param json  请求服务器的json字符串
     * @param code  请求码
     * @param o     用户自定义参数
     */
    @Override
    public void onFail(String json, int code, Object o) {
        onApiFail(json, code, o);
    }

    /**
     *
     * @param json  请求服务器的json字符串
     * @param code  请求码
     * @param o     用户自定义参数
     */
    protected abstract void onApiFail(String json, int code, Object o);

    /**
     *
     * @param code  请求码
     */
    @Override
    public void onFinish(int code) {
        // This dismiss throws NullPointerException if init has not yet created progressDialog. The
        // dialog is dismissed before the subclass hook runs.
        progressDialog.dismiss();
        onApiFinish(code);
    }

    /**
     * cookie登陆成功后调用
     *
     * @param code  请求码
     * @param o     用户自定义参数
     */
    protected abstract void onApiCookieExpired(int code, Object o);

    /**
     * 请求完成
     *
     * @param code  请求码
     */
    protected abstract void onApiFinish(int code);

    /**
     * 被点击时调用实现该方法
     */
    public interface NoDoubleClickListener {
        void onNoDoubleClick(View v);
    }

    /**
     *
     * @param v     被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted click are dropped, and only accepted clicks
        // update lastClickTime; for example, taps at t, t+500 and t+1200 run the handler at t and
        // t+1200. The cast means a subclass must implement NoDoubleClickListener, or a click
        // throws ClassCastException.
        long currentTime = Calendar.getInstance().getTimeInMillis();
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
     * listener must not be null. Each button calls it first and then dismisses the dialog.
     */
    protected void makeSure(String message, final DialogOnclickListener listener){
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 确定
                        listener.onPositiveClick(dialog);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // 取消
                listener.onNegativeClick(dialog);
                dialog.dismiss();
            }
        }).show();
    }
}
