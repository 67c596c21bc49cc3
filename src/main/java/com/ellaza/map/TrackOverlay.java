/*
 * Creates a native track overlay from the given path string and hands the resulting handle to the
 * Overlay superclass.
 */
package com.ellaza.map;

public class TrackOverlay extends Overlay {
	private native static long nativeCreate(String path);

	public TrackOverlay(long nativePtr) {
		super(nativePtr);
	}

	public TrackOverlay(String path) {
		super(nativeCreate(path));
		mCreated = true;
	}
}
