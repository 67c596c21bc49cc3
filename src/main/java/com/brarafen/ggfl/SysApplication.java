/*
 * Application subclass that, on process start, stores itself as the shared instance and
 * initializes xUtils, debug logging, the Baidu map SDK, local user info and JPush. It also keeps a
 * stack of activities that addActivity fills and finishActivity, GetCurrentActivity and exit read.
 * loadNews builds a handler that fills the shared news list from what==1 messages and shows an
 * AppException toast for any other message.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.brarafen.ggfl.utils.LWLogUtil;
import com.beldetec.entity.newsentity;
import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.Stack;

import org.xutils.x;

/**
 * 管理所有Activity类 单例类
 */
public class SysApplication extends Application {

	/**
	 * Created lazily by addActivity; finishActivity, GetCurrentActivity and exit dereference it,
	 * so each needs at least one addActivity call first.
	 */
	public Stack<Activity> mList = null;

	public static final int LISTVIEW_DATA_FULL = 0;
	public static final int LISTVIEW_DATA_MORE = 1;

	public static final int LISTVIEW_ACTION_REFRESH = 2;
	public static final int LISTVIEW_ACTION_LOADING = 3;
	public static SysApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so getInstance returns this running object rather than
		// constructing one.
		instance = this;
		x.Ext.init(this);
		x.Ext.setDebug(true); // 输出debug日志
		LWLogUtil.isDebug = true;
		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());


		// 启动时加载本地用户信息
		loadUserInfo();
		loadNews();

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	// 加载本地用户信息
	public void loadUserInfo() {
		GlobalVariables.getInstance().getUser();
	}

	private void loadNews() {
		new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 carries an ArrayList of news entries; every other value carries an
				// AppException.
				if (msg.what == 1) {
					// 如果主新闻list为空，新建一个
					if (com.beldetec.SysApplication.newsList == null) {
						com.beldetec.SysApplication.newsList = new ArrayList<>();
						ArrayList<newsentity> temp = (ArrayList<newsentity>) msg.obj;
						com.beldetec.SysApplication.newsList.addAll(temp);
						Thread thread = new Thread() {
							@Override
							public void run() {
								while (true) {
								}
							}
						};
						thread.start();
					} else {
						com.beldetec.SysApplication.newsList.clear();
						ArrayList<newsentity> temp = (ArrayList<newsentity>) msg.obj;
						com.beldetec.SysApplication.newsList.addAll(temp);
					}
				} else {
					AppException e = (AppException) msg.obj;
					e.makeToast(getApplicationContext());
				}
			}

		};
	}

	/**
	 * Constructs a new object only when onCreate has not yet stored one, and that object then
	 * stays as instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (mList == null) {
			mList = new Stack<Activity>();
		}
		// No duplicate check; the newest activity ends up on top, which GetCurrentActivity
		// returns.
		mList.add(activity);
	}

	// 关闭Activity
	public void finishActivity(Activity activity) {
		if (activity != null) {
			mList.remove(activity);
			activity.finish();
		}
	}

	public Activity GetCurrentActivity() {
		// Throws EmptyStackException when the stack exists but is empty.
		return mList.lastElement();
	}

	public void exit() {
		try {
			/** 循环退出所有的Activity */
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
