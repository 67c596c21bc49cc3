package com.ellaza.android.location;

import android.location.Location;

/**
 * Told of each new position, by cell/network location or by GPS.
 */
public interface LocationListener {
	public void onLocationChangedByCell(Location location);

	public void onLocationChangedByGPS(Location location);
}
