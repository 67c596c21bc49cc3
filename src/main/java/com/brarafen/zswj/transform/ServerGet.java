/*
 * Wraps the xUtils HTTP manager in three static open helpers: a GET with no parameters, a form
 * POST, and a form POST with an explicit charset. Each one builds RequestParams with caching
 * disabled, sends the request and relays the xUtils callbacks to a HttpRequestCallBack. The
 * caller's request code and parent object go along with each callback, so one listener can tell
 * many requests apart. Success maps to onSuccess, errors map to onFail, and onFinish follows
 * either one; cancellation is not passed to the listener.
 */
package com.brarafen.zswj.transform;

import java.util.HashMap;
import java.util.Set;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServerGet {
	/**
	 * HTTP请求回调接口
	 * 
	 */
	public static interface HttpRequestCallBack {
		/**
		 * 成功回调
		 * 
		 * @param content
		 *            String 返回字符串
		 * @param requestCode
		 *            int 请求编号
		 * @param parent
		 *            Object 父类对象
		 */
		void onSuccess(String content, int requestCode, Object parent);

		/**
		 * 失败回调
		 * 
		 * @param result
		 *            String 返回的错误信息
		 * @param requestCode
		 *            int 请求编号
		 * @param parent
		 *            Object 父类对象
		 */
		void onFail(String result, int requestCode, Object parent);

		/**
		 * 请求结束
		 * 
		 * @param requestCode
		 *            int 请求编号
		 */
		void onFinish(int requestCode);
	}

	/**
	 * 通过Get方法主动抓取后台数据
	 * 
	 * @param path
	 *            String 服务对象路径
	 * @param requestCode
	 *            int 请求编号
	 * @param callBack
	 *            HttpRequestCallBack 回调函数
	 * @param parent
	 *            Object 父类对象
	 */
	public static void open(final String path, final int requestCode,
			final HttpRequestCallBack callBack, final Object parent) {
		HttpManager http = x.http();
		RequestParams params = new RequestParams(path);
		// A cache max age of 0 stops xUtils from answering with a cached response, so every call
		// reaches the server.
		params.setCacheMaxAge(0);
		http.get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				callBack.onSuccess(result, requestCode, parent);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only the exception message is passed on, so the listener sees text and never the
				// exception type; Throwable.getMessage may be null for exceptions built without a
				// message.
				callBack.onFail(ex.getMessage(), requestCode, parent);
			}

			// Cancellation is not forwarded, so the listener hears of it neither as a success nor
			// as a failure.
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// onFinish comes after the success or failure callback, which makes it the place
				// for cleanup common to both outcomes.
				callBack.onFinish(requestCode);
			}
		});

	}

	/**
	 * Sends every map entry as a form body field of one POST, for example {method=zswj.Lists,
	 * pageNo=0} becomes two fields. A null map posts with no fields at all.
	 */
	public static void open(String path, final int requestCode,
			HashMap<String, String> hashMap,
			final HttpRequestCallBack callBack, final Object parent) {
		HttpManager http = x.http();
		RequestParams params = new RequestParams(path);
		params.setCacheMaxAge(0);
		if (hashMap != null) {
			Set<String> keys = hashMap.keySet();
			for (String key : keys) {
				params.addBodyParameter(key, hashMap.get(key));
			}
		}

		http.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				callBack.onSuccess(result, requestCode, parent);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callBack.onFail(ex.getMessage(), requestCode, parent);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callBack.onFinish(requestCode);
			}
		});

	}

	/**
	 * Same as the map POST, but it also sets the charset xUtils uses for the request body and
	 * response.
	 */
	public static void open(String path, final int requestCode,
			HashMap<String, String> hashMap,
			final HttpRequestCallBack callBack, final Object parent,
			String charset) {
		HttpManager http = x.http();
		RequestParams params = new RequestParams(path);
		params.setCacheMaxAge(0);
		params.setCharset(charset);
		if (hashMap != null) {
			Set<String> keys = hashMap.keySet();
			for (String key : keys) {
				params.addBodyParameter(key, hashMap.get(key));
			}
		}

		http.post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				callBack.onSuccess(result, requestCode, parent);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callBack.onFail(ex.getMessage(), requestCode, parent);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callBack.onFinish(requestCode);
			}
		});

	}

}
