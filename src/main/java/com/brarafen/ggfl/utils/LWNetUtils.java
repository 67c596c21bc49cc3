/*
 * Reports whether the device's active network is currently connected, based on the connectivity
 * service's state.
 */
package com.brarafen.ggfl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class LWNetUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        // The application context keeps the service lookup from holding on to an activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
