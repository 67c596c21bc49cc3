/*
 * Wraps a native circle overlay through the handle kept by Overlay. The center/radius constructors
 * create the native circle, put it on layer 0, mark it owned, and cache the style and a copy of
 * the center in Java. The handle constructor leaves those caches empty, so mStyle is 0 and
 * getCenter returns null until setCenter is called. Style and center setters compare against the
 * cache to skip redundant native calls, while radius and border values are read back from native
 * code.
 */
package com.ellaza.map;

import android.graphics.Point;

public class CircleOverlay extends Overlay {
	public class Style {
		public static final int areaOnly = 1;
		public static final int borderOnly = 2;
		public static final int both = 3;
	};

	private int mStyle;

	private Point mCenter;

	public CircleOverlay(long handle) {
		super(handle);
	}

	/**
	 * Defaults to Style.both.
	 */
	public CircleOverlay(Point center, float radius) {
		super(nativeCreate(center.x, center.y, radius, Style.both));
		setLayer(0);
		mCreated = true;
		mStyle = Style.both;
		mCenter = new Point(center.x, center.y);
	}

	/** Creates a circle of the given radius around center. */
	public CircleOverlay(Point center, float radius, int style) {
		super(nativeCreate(center.x, center.y, radius, style));
		setLayer(0);
		mCreated = true;
		mStyle = style;
		mCenter = new Point(center.x, center.y);
	}

	public void setStyle(int style) {
		// Skips the native call when the style is unchanged; after the handle constructor mStyle
		// is 0, so any style constant is sent.
		if (style != mStyle) {
			nativeSetStyle(mHandle, style);
			mStyle = style;
		}
	}

	public int getStyle() {
		return mStyle;
	}

	public void setBorderColor(int color) {
		nativeSetBorderColor(mHandle, color);
	}

	public int getBorderColor() {
		return nativeGetBorderColor(mHandle);
	}

	public void setBorderWidth(float width) {
		nativeSetBorderWidth(mHandle, width);
	}

	public float getBorderWidth() {
		return nativeGetBorderWidth(mHandle);
	}

	public void setRadius(float radius) {
		nativeSetRadius(mHandle, radius);
	}

	public void setCenter(Point center) {
		// A null cache forces the native update; otherwise a center equal to the cached one is
		// skipped.
		if (mCenter == null || !center.equals(mCenter.x, mCenter.y)) {
			nativeSetCenter(mHandle, center.x, center.y);
			if (mCenter == null) {
				mCenter = new Point(center.x, center.y);
			} else {
				mCenter.set(center.x, center.y);
			}
		}
	}

	/**
	 * Returns the cached Point itself, not a copy.
	 */
	public Point getCenter() {
		return mCenter;
	}

	public float getRadius() {
		return nativeGetRadius(mHandle);
	}

	public void setBorderStyle(int width) {
		nativeSetBorderStyle(mHandle, width);
	}

	public int getBorderStyle() {
		return nativeGetBorderStyle(mHandle);
	}

	private native static long nativeCreate(int centerX, int centerY,
			float radius, int style);

	private native static void nativeSetStyle(long circle, int style);

	private native static void nativeSetBorderWidth(long circle, float width);

	private native static void nativeSetBorderColor(long mCircle, int color);

	private native static void nativeSetCenter(long circle, int x, int y);

	private native static void nativeSetRadius(long circle, float radius);

	private native static int nativeGetBorderColor(long mCircle);

	private native static float nativeGetBorderWidth(long circle);

	private native static float nativeGetRadius(long circle);

	private native static void nativeSetBorderStyle(long circle, int width);

	private native static int nativeGetBorderStyle(long circle);

}
