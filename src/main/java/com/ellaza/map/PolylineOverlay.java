/*
 * Wraps a native polyline overlay. The point constructor flattens the points into x and y arrays,
 * native creation takes them with the closed flag and returns a handle, and that handle goes to
 * the Overlay superclass. Stroke style, outline color and width are read and written only through
 * native calls on mHandle, with no Java-side copy.
 */
package com.ellaza.map;

import android.graphics.Point;

public class PolylineOverlay extends Overlay {

	private static native long nativeCreate(int[] xs, int[] ys, boolean closed);

	private static native void nativeSetStrokeStyle(long handle, int style);

	private static native int nativeGetStrokeStyle(long handle);

	private static native void nativeSetOutlineColor(long handle, int color);

	private static native int nativeGetOutlineColor(long handle);

	private static native void nativeSetWidth(long handle, float width);

	private static native float nativeGetWidth(long handle);

	/**
	 * Builds parallel arrays so that xs[i] and ys[i] come from points[i]; an empty points array
	 * reaches native creation as two zero-length arrays.
	 */
	private static long create(Point[] points, boolean closed) {
		int[] xs = new int[points.length], ys = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}

		return nativeCreate(xs, ys, closed);
	}

	/**
	 * Only forwards an existing handle; unlike the points constructor it neither sets layer 0 nor
	 * sets mCreated.
	 */
	public PolylineOverlay(long nativePtr) {
		super(nativePtr);
	}
	
	public PolylineOverlay(Point[] points, boolean closed) {
		super(create(points, closed));
		super.setLayer(0);
		mCreated = true;
	}

	public void setStrokeStyle(int style) {
		nativeSetStrokeStyle(mHandle, style);
	}

	public int getStrokeStyle() {
		return nativeGetStrokeStyle(mHandle);
	}

	public void setOutlineColor(int color) {
		nativeSetOutlineColor(mHandle, color);
	}

	public int getOutlineColor() {
		return nativeGetOutlineColor(mHandle);
	}

	public void setWidth(float width) {
		nativeSetWidth(mHandle, width);
	}

	public float getWidth() {
		return nativeGetWidth(mHandle);
	}
}
