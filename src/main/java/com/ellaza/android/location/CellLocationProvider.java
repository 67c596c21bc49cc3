/*
 * Turns Android location updates into calls on this package's LocationListener. Two Forward
 * adapters, one for the network provider and one for GPS, are registered with LocationManager by
 * enableLocation and enableGPS. Each update goes to every added listener, by cell or by GPS, and
 * disableLocation removes both adapters.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions from the device: the network provider (cell and Wi-Fi) reports to
 * onLocationChangedByCell, GPS to onLocationChangedByGPS. Call on a thread with a Looper.
 */
public class CellLocationProvider {
	private LocationManager mManager;
	private String mKey;
	private List<LocationListener> mListeners = new ArrayList<LocationListener>();
	private android.location.LocationListener mCell = new Forward(false);
	private android.location.LocationListener mGps = new Forward(true);

	private class Forward implements android.location.LocationListener {
		private boolean mByGps;

		Forward(boolean byGps) {
			mByGps = byGps;
		}

		public void onLocationChanged(Location location) {
			// Iterating over a copy lets a listener add or clear listeners during the callback
			// without a ConcurrentModificationException.
			for (LocationListener listener : new ArrayList<LocationListener>(mListeners)) {
				if (mByGps) {
					listener.onLocationChangedByGPS(location);
				} else {
					listener.onLocationChangedByCell(location);
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	}

	public CellLocationProvider(Context context, String key) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mKey = key;
	}

	public void addLocationListener(LocationListener listener) {
		mListeners.add(listener);
	}

	public void clearLocationListener() {
		mListeners.clear();
	}

	public void enableLocation() {
		request(LocationManager.NETWORK_PROVIDER, mCell);
	}

	public void enableGPS() {
		request(LocationManager.GPS_PROVIDER, mGps);
	}

	public void disableLocation() {
		mManager.removeUpdates(mCell);
		mManager.removeUpdates(mGps);
	}

	private void request(String provider, android.location.LocationListener listener) {
		// A provider the device lacks is skipped silently, so enabling it has no effect.
		if (mManager.getAllProviders().contains(provider)) {
			// Asks for updates at least 5000 ms and 10 metres apart.
			mManager.requestLocationUpdates(provider, 5000, 10, listener);
		}
	}
}
