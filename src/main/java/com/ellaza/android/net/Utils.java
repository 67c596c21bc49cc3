/*
 * Logs device and network details and reports the active network type. Each write method formats a
 * line and hands it with a numeric type to writeLog, which writes "type: message" to the debug
 * log.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts and the network log (written to the Android log).
 */
public class Utils {
	private static final String TAG = "[NetLog]";
	/**
	 * Public and only read here; writeSignalStrength logs whatever it holds at the time.
	 */
	public static String signalStrength = "";

	public static void writeLog(int type, String msg) {
		Log.d(TAG, type + ": " + msg);
	}

	public static void writeMobileInfo(Context context) {
		writeLog(1000, Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.SDK_INT);
	}

	public static void writeSignalStrength(Context context) {
		writeLog(2000, "signal=" + signalStrength);
	}

	/**
	 * 0 without a network, 1 on Wi-Fi, 2 on any other network.
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static void writeSelfIpAndDNSAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Loopback addresses are left out; every other address of every interface,
					// IPv4 or IPv6, gets its own line.
					if (!address.isLoopbackAddress()) {
						writeLog(2000, "ip=" + address.getHostAddress());
					}
				}
			}
		} catch (Exception e) {
			// A failure while listing interfaces is logged in place of an address instead of being
			// thrown.
			writeLog(2000, "ip=" + e);
		}
	}
}
