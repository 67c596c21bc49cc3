/*
 * Wraps a native polygon drawn on the map. The point constructors split Android points into
 * parallel x and y coordinate arrays, pass them with a style to native creation, and hand the
 * returned handle to the Overlay superclass. Each getter and setter then forwards mHandle to a
 * matching native call, so style and border values live on the native side rather than in Java
 * fields. The nativePtr constructor only passes the given handle up and sets neither the layer nor
 * mCreated.
 */
package com.ellaza.map;

import android.graphics.Point;

public class PolygonOverlay extends Overlay {
	private static final String TAG = "[PolygonOverlay]";

	private static native long nativeCreate(int[] xs, int[] ys, int style);

	private static native void nativeSetStyle(long handle, int style);

	private static native int nativeGetStyle(long handle);

	private static native void nativeSetBorderColor(long handle, int color);

	private static native int nativeGetBorderColor(long handle);

	private static native void nativeSetBorderWidth(long handle, float width);

	private static native float nativeGetBorderWidth(long handle);
	
	private static native void nativeSetBorderStyle(long handle, int style);

	private static native int nativeGetBorderStyle(long handle);

	/**
	 * Copies coordinates index by index, so xs[i] and ys[i] describe points[i]; e.g. {(1,2),(3,4)}
	 * gives xs {1,3} and ys {2,4}. A null element throws NullPointerException before any native
	 * call.
	 */
	private static long create(Point[] points, int style) {
		int[] xs = new int[points.length], ys = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}

		return nativeCreate(xs, ys, style);
	}

	public PolygonOverlay(long nativePtr) {
		super(nativePtr);
	}
	/**
	 * Uses Style.areaOnly as the default style, then sets layer 0 and marks mCreated, the same
	 * steps as the two-argument form.
	 */
	public PolygonOverlay(Point[] points) {
		super(create(points, Style.areaOnly));
		super.setLayer(0);
		mCreated = true;
	}
	
	public PolygonOverlay(Point[] points, int style) {
		super(create(points, style));
		super.setLayer(0);
		mCreated = true;
	}
	
	public void setStyle(int style) {
		nativeSetStyle(mHandle, style);
	}

	public int getStyle() {
		return nativeGetStyle(mHandle);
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

	public void setBorderStyle(int style) {
		nativeSetBorderStyle(mHandle, style);
	}

	public int getBorderStyle() {
		return nativeGetBorderStyle(mHandle);
	}

	/**
	 * Plain int values that create and setStyle pass through unchecked; the value of both, 3,
	 * equals areaOnly | borderOnly.
	 */
	public class Style {
		public final static int areaOnly = 1;
		public final static int borderOnly = 2;
		public final static int both = 3;
	}
}
