package com.ellaza.mapdal;

/**
 * One GPS fix in the engine's units: degrees * 100000, metres, degrees.
 */
public class MapbarGpsInfo {
	public boolean mValid;
	public int mLongitude;
	public int mLatitude;
	public int mAltitude;
	public int mHop;
	public int mOri;
	public int mSpeed;

	public void set(MapbarGpsInfo other) {
		mValid = other.mValid;
		mLongitude = other.mLongitude;
		mLatitude = other.mLatitude;
		mAltitude = other.mAltitude;
		mHop = other.mHop;
		mOri = other.mOri;
		mSpeed = other.mSpeed;
	}
}
