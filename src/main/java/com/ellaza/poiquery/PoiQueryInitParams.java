/*
 * Settings holder for PoiQuery.init: memory and result limits, range and distances, a mode, a page
 * size and the PoiQuery.EventHandler to call back.
 */
package com.ellaza.poiquery;

/**
 * Settings handed to PoiQuery.init.
 */
public class PoiQueryInitParams {
	public int desiredMemorySize;
	public int maxResultNumber;
	public int searchRange;
	public int mode;
	public int pageSize;
	public int maxOrthogonalDistance;
	public int maxQueryDistance;
	public PoiQuery.EventHandler callback;
}
