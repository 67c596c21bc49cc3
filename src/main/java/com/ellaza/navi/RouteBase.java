package com.ellaza.navi;

/**
 * A planned route held by native code.
 */
public class RouteBase {
	private long mRouteBase;

	public RouteBase(long routeBase) {
		mRouteBase = routeBase;
	}

	public long getRouteBase() {
		return mRouteBase;
	}
}
