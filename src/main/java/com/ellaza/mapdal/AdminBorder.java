/*
 * Holds one administrative border record: the id, edge count and per-edge point counts are kept as
 * given, and the flat coordinate array is turned into Android points.
 */
package com.ellaza.mapdal;

import android.graphics.Point;

public class AdminBorder {
	public int id;
	public int edgeNum;
	public int edgePointNum[];
	public Point points[];

	public AdminBorder(int id, int edgeNum, int edgePointNum[], int arrayPointCoord[]) {
		this.id = id;
		this.edgeNum = edgeNum;
		this.edgePointNum = edgePointNum;
		// An odd-length array drops its last value: 5 ints give 2 points, and the loop condition
		// stops before reading past the end.
		points = new Point[arrayPointCoord.length / 2];
		// coordinates are stored as consecutive x, y pairs
		for (int i = 0; i + 1 < arrayPointCoord.length; i += 2) {
			points[i / 2] = new Point(arrayPointCoord[i], arrayPointCoord[i + 1]);
		}
	}
}
