/*
 * Draws a navigation route as a native overlay built from the native route handle that
 * RouteBase.getRouteBase returns. After construction, width, outline color, arrow display, arrow
 * color, arrow spacing factor, TMC coloring and TMC style are each reached by a native setter and
 * getter pair on mHandle, with no Java-side copy. Unlike the polygon and polyline overlays,
 * neither constructor here calls setLayer.
 */
package com.ellaza.map;

import com.ellaza.navi.RouteBase;

public class RouteOverlay extends Overlay {
	private static native long nativeCreate(long routeBase);

	private static native void nativeSetWidth(long handle, float width);

	private static native float nativeGetWidth(long handle);

	private static native void nativeSetOutlineColor(long handle, int color);

	private static native int nativeGetOutlineColor(long handle);

	private static native void nativeEnableArrow(long handle, boolean enable);

	private static native boolean nativeIsArrowEnabled(long handle);

	private static native void nativeSetArrowColor(long handle, int color);

	private static native int nativeGetArrowColor(long handle);
	
	private static native void nativeSetArrowIntervalFactor(long handle, float factor);
	
	private static native float nativeGetArrowIntervalFactor(long handle);

	private static native void nativeEnableTmcColors(long handle, boolean enable);

	private static native boolean nativeIsTmcColorsEnabled(long handle);

	private static native void nativeSetTmcStyle(long handle, int style);

	private static native int nativeGetTmcStyle(long handle);

	public RouteOverlay(long nativePtr) {
		super(nativePtr);
	}
	
	/**
	 * Reads the route's native handle before the superclass is built, so a null routeBase throws
	 * NullPointerException and no overlay is created; on success mCreated is set.
	 */
	public RouteOverlay(RouteBase routeBase) {
		super(nativeCreate(routeBase.getRouteBase()));
		mCreated = true;
	}

	public void setWidth(float width) {
		nativeSetWidth(mHandle, width);
	}

	public float getWidth() {
		return nativeGetWidth(mHandle);
	}

	public void setOutlineColor(int color) {
		nativeSetOutlineColor(mHandle, color);
	}

	public int getOutlineColor() {
		return nativeGetOutlineColor(mHandle);
	}

	public void enableArrow(boolean enable) {
		nativeEnableArrow(mHandle, enable);
	}

	public boolean isArrowEnabled() {
		return nativeIsArrowEnabled(mHandle);
	}

	public void setArrowColor(int color) {
		nativeSetArrowColor(mHandle, color);
	}

	public int getArrowColor() {
		return nativeGetArrowColor(mHandle);
	}

	/**
	 * The factor goes to native code unchanged; no range check is made in Java.
	 */
	public void setArrowIntervalFactor(float factor) {
		nativeSetArrowIntervalFactor(mHandle, factor);
	}

	public float getArrowIntervalFactor() {
		return nativeGetArrowIntervalFactor(mHandle);
	}

	/**
	 * Only switches TMC coloring on or off; which TMC style applies is set separately through
	 * setTmcStyle with a TmcStyle value.
	 */
	public void enableTmcColors(boolean enable) {
		nativeEnableTmcColors(mHandle, enable);
	}

	public boolean isTmcColorsEnabled() {
		return nativeIsTmcColorsEnabled(mHandle);
	}

	public void setTmcStyle(int style) {
		nativeSetTmcStyle(mHandle, style);
	}

	public int getTmcStyle() {
		return nativeGetTmcStyle(mHandle);
	}

	/**
	 * Values meant for setTmcStyle and getTmcStyle; Java does not check that an int passed in is
	 * one of them.
	 */
	public class TmcStyle {
		public final static int normal = 1;
		public final static int weaker = 2;
	}
}
