/*
 * Sends HTTP requests through the xUtils HttpManager and reports each outcome to the caller's
 * HttpRequestCallBack, tagged with the caller's int code and echoing back an arbitrary object. A
 * request flagged as login goes out without a Cookie header and, on success, copies the JSESSIONID
 * cookie from the library's DbCookieStore into the static COOKIE map. Requests not flagged as
 * login send that map as a Cookie header built by cookie2String, so a login call has to succeed
 * before they carry the session. The overloads cover a GET, a POST with form fields and optional
 * files, and a POST with a chosen charset.
 */
package com.brarafen.ggfl.api;

import com.brarafen.ggfl.utils.LWFileUtil;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.HttpManager;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 服务请求接口
 */

public class ServerGet {

    /**
     * Shared by all requests and written only under the JSESSIONID key by successful login
     * callbacks; it starts empty, so calls made before any login send an empty Cookie header.
     */
    private static HashMap<String,String> COOKIE = new HashMap<String,String>();
    private static final int TIMEOUT = 30000;

    /**
     * Since COOKIE is only ever written under JSESSIONID, the result is either an empty string or
     * a single pair such as JSESSIONID=abc;.
     */
    public static String cookie2String(){
        String str="";

        for(String key : COOKIE.keySet()){
            str=key+"="+COOKIE.get(key)+";";
        }

        return str;
    }

    public static void open(String url, final int code, final boolean isLogin, final HttpRequestCallBack callback, final Object obj) {
        HttpManager httpManager = x.http();

        RequestParams params = new RequestParams(url);
        // A cache max age of zero keeps the response from being served out of the xUtils cache, so
        // each call reaches the server.
        params.setCacheMaxAge(0);
        params.setConnectTimeout(TIMEOUT);

        if(!isLogin){
            params.setHeader("Cookie", cookie2String());
        }

        // In xUtils, onFinished runs after onSuccess, onError or onCancelled, so callers see
        // onFinish last; a cancelled request reaches the caller only as onFinish.
        httpManager.get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                callback.onFinish(code);
            }

            @Override
            public void onSuccess(String result) {

                if(isLogin){
                    // Reads every cookie the library has stored and keeps the JSESSIONID value,
                    // with the last matching cookie in the list winning; this runs before
                    // callback.onSuccess so the caller can issue session calls at once.
                    List<HttpCookie> cookies=DbCookieStore.INSTANCE.getCookies();
                    for(int i=0;i<cookies.size();i++){
                        HttpCookie cookie=cookies.get(i);
                        if(cookie.getName()!=null && cookie.getName().equals("JSESSIONID")){
                            COOKIE.put("JSESSIONID",cookie.getValue());
                        }
                    }
                }

                callback.onSuccess(result, code, obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The caller receives only the exception message, which can be null, so the
                // Throwable and the isOnCallback flag are not passed on.
                callback.onFail(ex.getMessage(), code,obj);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

        });

    }

    public static void open(String url, final int code, HashMap<String,String> hps, ArrayList<File> files, final boolean isLogin, final HttpRequestCallBack callback, final Object obj) {
        HttpManager httpManager = x.http();

        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        params.setConnectTimeout(TIMEOUT);

        if(!isLogin){
            params.setHeader("Cookie", cookie2String());
        }

        if(hps!=null){
            for(String key : hps.keySet()){
                params.addBodyParameter(key, hps.get(key));
            }
        }

        // Each file becomes a part named file plus its index, e.g. two files give file0 and file1,
        // after passing through LWFileUtil.scal; a null list sends a plain form.
        if(files!=null){
            params.setMultipart(true);
            for(int i=0;i<files.size();i++){
                params.addBodyParameter("file"+i, LWFileUtil.scal(files.get(i)));
            }
        }

        httpManager.post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                callback.onFinish(code);
            }

            @Override
            public void onSuccess(String result) {
                if(isLogin){
                    List<HttpCookie> cookies=DbCookieStore.INSTANCE.getCookies();
                    for(int i=0;i<cookies.size();i++){
                        HttpCookie cookie=cookies.get(i);
                        if(cookie.getName()!=null && cookie.getName().equals("JSESSIONID")){
                            COOKIE.put("JSESSIONID",cookie.getValue());
                        }
                    }
                }
                callback.onSuccess(result, code, obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage(), code,obj);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                System.out.println("");
            }

        });

    }

    /**
     * Always sends the stored cookie and never captures JSESSIONID, so this overload cannot stand
     * in for a login call.
     */
    public static void open(String url, final int code, HashMap<String,String> hps, final HttpRequestCallBack callback, final Object obj, String charset) {
        HttpManager httpManager = x.http();

        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        params.setCharset(charset);
        params.setConnectTimeout(TIMEOUT);
        params.setHeader("Cookie", cookie2String());

        if(hps!=null){
            for(String key : hps.keySet()){
                params.addBodyParameter(key, hps.get(key));
            }
        }

        httpManager.post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                callback.onFinish(code);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result, code,obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage(), code,obj);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


        });

    }

    /**
     * code tells the caller which request answered, and obj comes back exactly as passed to open,
     * so one callback can serve several requests.
     */
    public interface HttpRequestCallBack {

        public void onSuccess(String data, int code, Object obj);

        public void onFail(String data, int code, Object obj);

        public void onFinish(int code);
    }

}
