package com.ellaza.poiquery;

/**
 * Where a result lies on the current route: its position and its side.
 */
public class SideInfo {
	public int position;
	public int side;

	public SideInfo(int position, int side) {
		this.position = position;
		this.side = side;
	}
}
