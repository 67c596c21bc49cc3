/*
 * Bridges Android location services to native code through static state: open registers one
 * LocationListener for the gps and network providers plus a satellite status listener. Each fix
 * then goes through updateGPSInfo, which scales it into the shared MapbarGpsInfo, judges its
 * accuracy, sets a native connection state and posts a message. The Handler built in init later
 * reads the shared info and satellite arrays on its own thread and passes them to the native
 * callback. init must run first, on a thread with a Looper, and useJNaviCoreImp(true) is needed
 * before open, isOpened or isEnabled do anything; close, sleep and cleanup undo the registrations.
 */
package com.ellaza.mapdal;

import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;

public class GPSManager {
	private static final String TAG = "[GPSManager]";

	private static final int ONE_METERS = 0;
	private static final int THREE_SECONDS = 1000;
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private static final String NETWORK_PROVIDER = "network";
	private static final String GPS_PROVIDER = "gps";
	private static final String GPS_MAPBAR_PROVIDER = "gpsmapbar";

	/**
	 * Capacity of the Satellites arrays; satellites past this count in one status report are
	 * dropped.
	 */
	private static final int MAX_SATELLIT_NUMBER = 20;
	/**
	 * Speed in m/s is multiplied by this before the int cast, so 2.5 m/s becomes 320.
	 */
	private static final int FIXPT_SHIFT = 128;
	/**
	 * Fixes without accuracy or with accuracy above this many meters are marked invalid; exactly
	 * 120 still passes that test.
	 */
	private static final int GPS_INVALID_ACCURACY = 120;
	/**
	 * Accuracy written into a fix during the recovery phase so it passes the 120 test, which gives
	 * a hop of 80.
	 */
	private static final int GPS_DEFAULT_ACCURACY = 40;

	/**
	 * mAccurAcyCount must exceed this, meaning 6 rejected fixes, before the recovery phase in
	 * updateGPSInfo starts.
	 */
	private static final int GPS_ACCURACY_COUNT_MAX = 5;
	/**
	 * During recovery, more than this many good fixes (11) reset both counters.
	 */
	private static final int GPS_FIX_GPS_COUNT_MAX = 10;

	private static Location currentLocation = null;
	private static Location preLocation = null;

	/**
	 * Degrees are multiplied by this and truncated to int, so 116.39745 becomes 11639745.
	 */
	private static final int NATIVE_ACCURACY = 100000;

	/**
	 * Codes passed to the native setGPSState.
	 */
	private static final int GPS_STATE_NONE = 0;
	private static final int GPS_STATE_CONNECTED = 1;
	private static final int GPS_STATE_CONNECTING = 2;
	private static final int GPS_STATE_NEED_UPDATE = 3;
	private static final int GPS_STATE_DISCONNECTED = 4;
	private static final int GPS_STATE_INVALID_UPDATE = 5;

	/**
	 * The 'what' value posted by sendMessageToMainThread; handleMessage does not read it.
	 */
	private static final int GPS_SUCCESS = 0;

	private static LocationManager mLocationManager = null;

	/**
	 * Set once a provider has been requested so requestUpdatesFromProvider does not register it
	 * twice; close and sleep clear them.
	 */
	private static boolean mGPSIsRegisted = false;
	private static boolean mNetworkIsRegisted = false;

	/**
	 * Counts fixes rejected for missing or poor accuracy; see updateGPSInfo.
	 */
	private static int mAccurAcyCount = 0;
	private static int mFixGpsCount = 0;

	private static MapbarGpsInfo mGpsInfo = null;
	private static boolean isGPSOpened = false;
	/**
	 * True after the first valid GPS-flagged fix; it decides CONNECTED versus NEED_UPDATE and
	 * whether an invalid fix reports DISCONNECTED.
	 */
	private static boolean isConnected = false;

	private static boolean mInited = false;
	private static Criteria criteria = null;

	/**
	 * Defaults to false, which makes open a no-op and isOpened and isEnabled return false.
	 */
	private static boolean mUseJNaviCoreImp;
	private static boolean mUseGpsLog = false; // useGpsLog(true) is not available

	private static Handler mHandler;

	private static int mSatelliteMaxNumber;
	private static int mSatelliteNumber;
	/**
	 * Static buffers handed to the native callback; only the first number entries are current,
	 * later slots keep values from earlier reports.
	 */
	private static class Satellites {
		public static short satId[] = new short[MAX_SATELLIT_NUMBER];
		public static short elevation[] = new short[MAX_SATELLIT_NUMBER];
		public static short azimuth[] = new short[MAX_SATELLIT_NUMBER];
		public static short SNRatio[] = new short[MAX_SATELLIT_NUMBER];
		public static int number;
	}

	private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			// Copies up to 20 satellites, truncating float elevation, azimuth and SNR to short. No
			// message is posted, so this data reaches native code with the next location update.
			if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				GpsStatus status = mLocationManager.getGpsStatus(null);
				Iterable<GpsSatellite> gpsSatellites = status.getSatellites();
				Iterator<GpsSatellite> pos = gpsSatellites.iterator();

				int i = 0;
				while(pos.hasNext() && i < MAX_SATELLIT_NUMBER){
					GpsSatellite gpsSatellite = pos.next();
					Satellites.satId[i] = (short) gpsSatellite.getPrn();
					Satellites.elevation[i] = (short) gpsSatellite.getElevation();
					Satellites.azimuth[i] = (short) gpsSatellite.getAzimuth();
					Satellites.SNRatio[i] = (short) gpsSatellite.getSnr();
					i++;
				}
				mSatelliteNumber = i;
				mSatelliteMaxNumber = i;
				Satellites.number = i;
			}
		}
	};

	private static final GpsStatus.NmeaListener mNmeaListener = new GpsStatus.NmeaListener() {
		
		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
		}
	};
	
	/**
	 * Registered for both the gps and network providers, so every fix from either arrives at
	 * updateGPSInfo with isGpsUpdate set to true.
	 */
	private static final LocationListener gpsListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle info) {
			if((provider.equalsIgnoreCase(GPS_PROVIDER))
					|| (provider.equalsIgnoreCase(NETWORK_PROVIDER))
					|| (provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER))) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					break;
				case LocationProvider.AVAILABLE:
					break;
				}
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if((provider.equalsIgnoreCase(GPS_PROVIDER))
					|| (provider.equalsIgnoreCase(NETWORK_PROVIDER))
					|| (provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER))) {
				if(!isOpened()) {
					open();
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled network provider is ignored; only losing GPS reports a disconnection.
			if ((provider.equalsIgnoreCase(GPS_PROVIDER))
					|| (provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER))) {
				if(isOpened()) {
					lost();
				}
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			updateGPSInfo(location, true);
		}
	};

	public static boolean isEnabled() {
		if (!mUseJNaviCoreImp) {
			return false;
		}
		// Picks the best enabled provider matching the fine-accuracy, low-power criteria built in
		// init; the passive provider does not count.
		String bestProvider = mLocationManager.getBestProvider(criteria, true);
		if (bestProvider != null && !bestProvider.equalsIgnoreCase(LocationManager.PASSIVE_PROVIDER)) {
			return mLocationManager.isProviderEnabled(bestProvider);
		}
		return false;
	}
	
	public static boolean isOpened() {
		if (!mUseJNaviCoreImp) {
			return false;
		}
		return isGPSOpened;
	}
	
	public static MapbarGpsInfo getGpsInfo() {
		return mGpsInfo;
	}

	public static void open() {
		if (!mUseJNaviCoreImp) {
			return;
		}
		// Each provider is requested only if the device has it, and isGPSOpened becomes true
		// whether or not either exists; the last known location returned by
		// requestUpdatesFromProvider is not kept.
		if (mInited && !isGPSOpened) {
			if(!mUseGpsLog) {
				if (mLocationManager.getProvider(GPS_PROVIDER) != null) {
					requestUpdatesFromProvider(GPS_PROVIDER);
				}
				if(mLocationManager.getProvider(NETWORK_PROVIDER) != null) {
					requestUpdatesFromProvider(NETWORK_PROVIDER);
				}
				mLocationManager.addGpsStatusListener(mStatusListener);
				mLocationManager.addNmeaListener(mNmeaListener);
			}
			isGPSOpened = true;
		}
	}
	
	/**
	 * Unlike sleep, this also clears isConnected and sets the native state to DISCONNECTED; with
	 * notify the native callback then receives the current info. It does not check
	 * mUseJNaviCoreImp.
	 */
	public static void close(boolean notify) {
		if (mInited
				&& mLocationManager != null
				&& isGPSOpened) {
			if(!mUseGpsLog) {
				mLocationManager.removeUpdates(gpsListener);
				mLocationManager.removeGpsStatusListener(mStatusListener);
				mLocationManager.removeNmeaListener(mNmeaListener);
				mSatelliteNumber = 0;
				mSatelliteMaxNumber = 0;
				mGPSIsRegisted = false;
				mNetworkIsRegisted = false;
				isGPSOpened = false;
				isConnected = false;
				setGPSState(GPS_STATE_DISCONNECTED);
				if(notify) {
					sendMessageToMainThread();
				}
			}
		}
	}

	/**
	 * Detaches the listeners like close, and clears the opened and registration flags so that wake
	 * opens again, but the connected flag and the native state are left unchanged.
	 */
	public static void sleep() {
		if (mInited && mLocationManager != null && isGPSOpened) {
			mLocationManager.removeUpdates(gpsListener);
			mLocationManager.removeGpsStatusListener(mStatusListener);
			mLocationManager.removeNmeaListener(mNmeaListener);
			mSatelliteNumber = 0;
			mSatelliteMaxNumber = 0;
			mGPSIsRegisted = false;
			mNetworkIsRegisted = false;
			isGPSOpened = false;
		}
	}
	
	public static void lost() {
		if (!mInited) {
			return;
		}
		// Only a connected state is changed, so repeated calls post a single DISCONNECTED.
		if (isConnected) {
			isConnected = false;
			setGPSState(GPS_STATE_DISCONNECTED);
			sendMessageToMainThread();
		}
	}
	
	public static void invalidUpdate() {
		if (!mInited) {
			return;
		}
		// Unlike lost, this sets the state and posts every time, connected or not.
		setGPSState(GPS_STATE_INVALID_UPDATE);
		sendMessageToMainThread();
	}
	
	public static void wake() {
		if (mInited) {
			open();
		}
	}
	
	public static void updateGPSInfo(MapbarGpsInfo info, boolean isValid) {
		if (!mInited) {
			return;
		}
		// The state is chosen from mGpsInfo.mValid after the set call, by the same rules as the
		// Location overload.
		mGpsInfo.set(info);
		if (mGpsInfo.mValid) {
			if (isValid) {
				if (isConnected == false) {
					isConnected = true;
					setGPSState(GPS_STATE_CONNECTED);
				} else {
					setGPSState(GPS_STATE_NEED_UPDATE);
				}
			} else {
				setGPSState(GPS_STATE_NEED_UPDATE);
			}
			sendMessageToMainThread();
		} else {
			if (isConnected) {
				setGPSState(GPS_STATE_DISCONNECTED);
				isConnected = false;
				sendMessageToMainThread();
			}
		}

	}

	/**
	 * Sets the native state after converting the fix: the first valid GPS fix gives CONNECTED,
	 * later valid fixes and any valid non-GPS fix give NEED_UPDATE, and an invalid fix gives
	 * DISCONNECTED with a message only if connected, so an invalid fix while disconnected posts
	 * nothing.
	 */
	public static void updateGPSInfo(Location location, boolean isGpsUpdate) {
		if (!mInited) {
			return;
		}

		if (location == null){
			return;
		}

		// Assumed valid until the accuracy check below.
		mGpsInfo.mValid = true;
		mGpsInfo.mLongitude = (int) (location.getLongitude() * NATIVE_ACCURACY);
		mGpsInfo.mLatitude = (int) (location.getLatitude() * NATIVE_ACCURACY);

		// Recovery phase after more than 5 rejected fixes: fixes under 120 m are counted and after
		// 11 of them both counters reset, while any other fix gets accuracy 40 so it passes the
		// check below. Example: after 6 rejections a fix reporting 150 m becomes 40 m, stays valid
		// and gets hop 80.
		if (mAccurAcyCount > GPS_ACCURACY_COUNT_MAX) {
			if (location.hasAccuracy()
					&& location.getAccuracy() < GPS_INVALID_ACCURACY) {
				mFixGpsCount++;
				if (mFixGpsCount > GPS_FIX_GPS_COUNT_MAX) {
					mAccurAcyCount = 0;
					mFixGpsCount = 0;
				}
			} else {
				location.setAccuracy(GPS_DEFAULT_ACCURACY);
			}
		}

		mGpsInfo.mAltitude = (int) location.getAltitude();
		mGpsInfo.mOri = (int) location.getBearing();
		mGpsInfo.mSpeed = (int) (location.getSpeed() * FIXPT_SHIFT);

		// Outside recovery, a fix lacking accuracy or above 120 m is invalid and adds to
		// mAccurAcyCount.
		if (!location.hasAccuracy() || location.getAccuracy() > GPS_INVALID_ACCURACY) {
			mAccurAcyCount++;
			mGpsInfo.mValid = false;
		}
		// Hop is twice the accuracy, rounded: 25.3 m gives 51.
		mGpsInfo.mHop = (int) (location.getAccuracy() * 2.0 + 0.5);

		if (mGpsInfo.mValid) {
			// Wraps the truncated bearing into 0..359, so 360 becomes 0.
			if (mGpsInfo.mOri < 0)
				mGpsInfo.mOri += 360;
			else if (mGpsInfo.mOri >= 360)
				mGpsInfo.mOri -= 360;

			mGpsInfo.mOri = 90 - (mGpsInfo.mOri < 0 ? 90
					- mGpsInfo.mOri + 360 : 90 - mGpsInfo.mOri);

			if (isGpsUpdate) {
				if (isConnected == false) {
					isConnected = true;
					setGPSState(GPS_STATE_CONNECTED);
				} else {
					setGPSState(GPS_STATE_NEED_UPDATE);
				}
			} else {
				setGPSState(GPS_STATE_NEED_UPDATE);
			}
			sendMessageToMainThread();
		} else {
			if(isConnected) {
				setGPSState(GPS_STATE_DISCONNECTED);
				isConnected = false;
				sendMessageToMainThread();
			}
		}
	}

	/**
	 * Does nothing once it has succeeded. The Handler is bound to the calling thread's Looper, so
	 * init must run on a thread that has one, and messages are handled there. With a null manager
	 * the Handler is still created but mInited stays false, so a later call retries.
	 */
	public static void init(LocationManager locationManager) {
		if (mInited) 
			return;
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Reads the shared info when the message is handled, not when it was posted, so
				// several queued messages all report the latest fix.
				MapbarGpsInfo info = getGpsInfo();
				callback(
						info.mValid,
						info.mLongitude,
						info.mLatitude,
						info.mAltitude,
						info.mHop,
						info.mOri,
						info.mSpeed,
						mSatelliteMaxNumber,
						mSatelliteNumber,
						Satellites.satId,
						Satellites.elevation,
						Satellites.azimuth,
						Satellites.SNRatio,
						Satellites.number);
			}
		};

		mLocationManager = locationManager;
		if (mLocationManager != null) {
			mGpsInfo = new MapbarGpsInfo();
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setCostAllowed(true);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			{
				nativeInit();
			}
			// Set last so nativeInit has run and mGpsInfo exists before any guarded method acts;
			// every caller of sendMessageToMainThread checks mInited, which also ensures mHandler
			// is set.
			mInited = true;
		}
	}

	public static void cleanup() {
		if (mInited) {
			// Closes without notifying, before clearing mInited, because close does nothing once
			// mInited is false.
			close(false);
			mInited = false;
			{
				nativeCleanup();
			}
		}
	}
	
	private static void sendMessageToMainThread() {
		mHandler.sendEmptyMessage(GPS_SUCCESS);
	}

	private static Location getBetterLocation(Location newLocation, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return newLocation;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location,
		// use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return newLocation;
			// If the new location is more than two minutes older, it must be
			// worse
		} else if (isSignificantlyOlder) {
			return currentBestLocation;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation
				.getAccuracy());
		// The delta is truncated to int, so a 0.7 m difference counts as equal accuracy. Example:
		// a fix 30 s newer with accuracy 250 against a current 30 gives 220, above 200, so the
		// current location is kept even from the same provider.
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(
				newLocation.getProvider(), currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			return newLocation;
		} else if (isNewer && !isLessAccurate) {
			return newLocation;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return newLocation;
		}
		return currentBestLocation;
	}

	/**
	 * Registers with a 1000 ms minimum interval and 0 m minimum distance, setting the flag only
	 * after the request succeeds. Any exception, such as a missing permission, is swallowed and
	 * null is returned.
	 */
	private static Location requestUpdatesFromProvider(String provider) {
		Location location = null;
		try {
			if(provider.equalsIgnoreCase(GPS_PROVIDER) && (!mGPSIsRegisted)) {
				mLocationManager.requestLocationUpdates(provider,
						THREE_SECONDS, ONE_METERS, gpsListener);
				mGPSIsRegisted = true;
			} else if(provider.equalsIgnoreCase(NETWORK_PROVIDER) && (!mNetworkIsRegisted)) {
				mLocationManager.requestLocationUpdates(provider,
						THREE_SECONDS, ONE_METERS, gpsListener);
				mNetworkIsRegisted = true;
			}
			location = mLocationManager.getLastKnownLocation(provider);
		} catch (Exception e) {
		}
		return location;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
	
	/**
	 * Must be called with true before open, isOpened or isEnabled have any effect.
	 */
	public static void useJNaviCoreImp(boolean use) {
		mUseJNaviCoreImp = use;
	}
	
	public static void useGpsLog(boolean use) {
		Log.w(TAG, "It is only available in DEBUG mode!");
	}
	
	public static boolean isUsingGpsLog() {
		return mUseGpsLog;
	}

	private static native void nativeInit();
	private static native void nativeCleanup();
	private static native void setGPSState(int satus);
	private static native void callback(boolean bValid, int longitude, int latitude, int altitude, int hop,
			int horiz, int speed, int mSatelliteMaxNumber, int SatelliteNumber,
			short[] satId,
			short[] Elevation,
			short[] azimuth,
			short[] SNRatio,
			int number);
}
