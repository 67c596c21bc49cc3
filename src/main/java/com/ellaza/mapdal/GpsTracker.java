/*
 * Starts GPSManager and a native tracker together and forwards location, status, logging and
 * listener calls to them. Every method acts only after init has set mInited, which happens once
 * GPSManager.init, useJNaviCoreImp and nativeInit have run. Event handlers registered here are
 * passed straight to native code.
 */
package com.ellaza.mapdal;

import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

/**
 * 该类用于跟踪车的位置
 */
public class GpsTracker {

	public interface GPSEventHandler {
		public void onGPSEvent(int event, Object data);
	}

	public class GPSEvent {

		/** "disconnected" event */
		public final static int disconnected = 1;

		/** "connected" event */
		public final static int connected = 0;

		/** "infoupdated" event */
		public final static int infoupdated = 2;
	}

	/**
	 * @category 注册GPS事件处理器
	 */
	public static void registerGpsTrackerListener(GPSEventHandler handler, Object userData) {
		if(mInited) {
			nativeRegisterGpsTrackerListener(handler, userData);
		}
	}

	/**
	 * @category 取消注册GPS事件处理器
	 */
	public static void unregisterGpsTrackerListener() {
		if(mInited) {
			nativeUnregisterGpsTrackerListener();
		}
	}

	public static void init(LocationManager locationManager, boolean jniEnabled, boolean isUseGpsSim) {
		if (mInited) {
			return;
		}

		// The jniEnabled flag passed on next decides whether GPSManager.open, isOpened and
		// isEnabled do anything.
		GPSManager.init(locationManager);
		mUseJNaviCoreImp = jniEnabled;
		GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);
		if (isUseGpsSim) {
			GPSManager.useGpsLog(true);
		}
		{
			nativeInit(isUseGpsSim);
		}
		mInited = true;
	}

	public static void cleanup() {
		if(mInited) {
			{
				// The native tracker is cleaned up before GPSManager, which closes its listeners
				// without a final notification.
				nativeCleanup();
			}
			GPSManager.cleanup();
			mInited = false;
		}
	}

	public static boolean isGpsProviderEnabled() {
		// Returns false unless jniEnabled was true at init.
		if (mInited && mUseJNaviCoreImp)
			return GPSManager.isEnabled();
		return false;
	}

	/** 
	 * @param location
	 * @param isFix:: true -- fix gps 
	 *               false -- network
	 */
	public static void onLocationChanged(Location location, boolean isFix) {
		if (!mInited)
			return;
		// isFix is passed as isGpsUpdate, so a network fix (false) gives NEED_UPDATE and never
		// sets the connected state.
		GPSManager.updateGPSInfo(location, isFix);
	}

	public static void onInvalidLocationChanged() {
		if (!mInited)
			return;
		GPSManager.invalidUpdate();
	}

	public static void onStatusChanged(String provider, int status, Bundle extras) {
		if (!mInited)
			return;
		// Only the gps provider's status matters: OUT_OF_SERVICE reports a lost connection once,
		// AVAILABLE reopens the listeners, and other states are ignored.
		if (!provider.equalsIgnoreCase("gps"))
			return;
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			GPSManager.lost();
			break;
		case LocationProvider.AVAILABLE:
			if(!GPSManager.isOpened()) {
				GPSManager.open();
			}
			break;
		default:
			break;
		}
	}

	public static boolean startLogging(String fileName) {
		if (mInited) {
			return nativeStartLogging(fileName);
		}
		return false;
	}

	public boolean stopLogging() {
		if (mInited) {
			return nativeStopLogging();
		}
		return false;
	}

	public static MapbarGpsInfo getGpsInfo() {
		if (mInited) {
			// Fetched from native code; null before init.
			return nativeGetGpsInfo();
		}
		return null;
	}
	
	private static boolean mUseJNaviCoreImp;
	private static boolean mInited = false;
	private static final String TAG = "[GpsTracker]";

	private static native void nativeInit(boolean isUseGpsSim);
	private static native void nativeCleanup();
	private static native boolean nativeStartLogging(String fileName);
	private static native boolean nativeStopLogging();
	private static native void nativeRegisterGpsTrackerListener(GPSEventHandler handler, Object userData);
	private static native void nativeUnregisterGpsTrackerListener();
	private static native MapbarGpsInfo nativeGetGpsInfo();
}
