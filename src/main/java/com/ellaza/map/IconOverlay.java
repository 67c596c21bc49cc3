/*
 * Wraps a native icon overlay through the handle kept by Overlay; every method forwards straight
 * to native code with no Java-side caching. The icon-name constructor creates the native object
 * and marks it owned, while the handle constructor wraps an existing one without ownership.
 */
package com.ellaza.map;

import android.graphics.Point;

public class IconOverlay extends Overlay {

	public IconOverlay(long handle) {
		super(handle);
	}

	public IconOverlay(String iconName, boolean autoReleaseBmp) {
		super(nativeCreate(iconName, autoReleaseBmp));
		mCreated = true;
	}

	public void setImage(String iconName) {
		nativeSetImage(mHandle, iconName);
	}

	public void markAsAnimated(int imageCount, String iconName) {
		nativeMarkAsAnimated(mHandle, imageCount, iconName);
	}

	public void setScaleFactor(float scaleFactor) {
		nativeSetScaleFactor(mHandle, scaleFactor);
	}

	public float getScaleFactor() {
		return nativeGetScaleFactor(mHandle);
	}

	@Override
	public void setPosition(Point position) {
		nativeSetPosition(mHandle, position.x, position.y);
	}

	@Override
	public Point getPosition() {
		// Reads the position back from native code on each call.
		return nativeGetPosition(mHandle);
	}

	public void setOrientAngle(float orientAngle) {
		nativeSetOrientAngle(mHandle, orientAngle);
	}

	public float getOrientAngle() {
		return nativeGetOrientAngle(mHandle);
	}

	private native static long nativeCreate(String iconName,
			boolean autoReleaseBmp);

	private native static void nativeSetImage(long mOverlay, String iconName);

	private native static void nativeMarkAsAnimated(long mOverlay,
			int imageCount, String iconName);

	private native static void nativeSetScaleFactor(long mOverlay,
			float scaleFactor);

	private native static float nativeGetScaleFactor(long mOverlay);

	private native static void nativeSetPosition(long mOverlay, int x, int y);

	private native static Point nativeGetPosition(long mOverlay);

	private native static void nativeSetOrientAngle(long mOverlay,
			float orientAngle);

	private native static float nativeGetOrientAngle(long mOverlay);
}
