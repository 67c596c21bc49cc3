package com.ellaza.android.net;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The process's one handle on the connectivity service.
 */
public class ConnectedReceiver {
	private static ConnectedReceiver mInstance = null;
	private ConnectivityManager mConnMgr;

	private ConnectedReceiver(Context context) {
		mConnMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized ConnectedReceiver getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ConnectedReceiver(context);
		}
		return mInstance;
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	/**
	 * No network feature (such as a WAP APN) is ever started here, so there is none to release.
	 */
	public void stopUsingNetworkFeature() {
	}
}
