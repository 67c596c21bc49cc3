package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * A named place: name, address and position in world units (degrees * 100000).
 */
public class PoiFavorite {
	public String name;
	public String address;
	public Point pos;
}
