/*
 * Answers whether the device has an available active network by asking the system connectivity
 * service. The two static detect overloads run the same check, one from an Activity through its
 * application context and one from any Context. BaseActivity and BaseFragmentActivity call detect
 * before each server request.
 */
package com.brarafen.zswj.transform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	}
	
	/**
	 * Returns false when the connectivity service is missing, when no network is active (null
	 * info), or when the active network reports it is not available. It returns true only when all
	 * of these checks pass.
	 */
	public static boolean detect(Activity activity){
		Activity activity1=activity;
		ConnectivityManager cm;
		NetworkInfo netInfo = null;
		cm = (ConnectivityManager) activity1.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm==null)
			return false;
		netInfo=cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}
/**
 * Runs the same check as the Activity overload but calls getSystemService on the given context
 * itself, so a service or receiver context can be used too.
 */
public static boolean detect(Context context){
		Context activity1=context;
		ConnectivityManager cm;
		NetworkInfo netInfo = null;
		cm = (ConnectivityManager) activity1
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm==null)
			return false;
		netInfo=cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}

}
