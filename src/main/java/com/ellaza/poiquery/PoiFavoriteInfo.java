/*
 * Holds one search result's PoiFavorite, created with the object so fav starts non-null.
 */
package com.ellaza.poiquery;

import com.ellaza.mapdal.PoiFavorite;

/**
 * One search result.
 */
public class PoiFavoriteInfo {
	public PoiFavorite fav = new PoiFavorite();
}
