package com.beldetec.entity;

import android.graphics.Point;

import java.util.List;

/**
 * A walking leg of a transfer plan: its length in metres, its points and the station it leads to.
 */
public class WalkRoute {
	private double distance;
	private List<Point> points;
	private Station destination;

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public List<Point> getPoints() {
		return points;
	}
	public void setPoints(List<Point> points) {
		this.points = points;
	}
	public Station getDestination() {
		return destination;
	}
	public void setDestination(Station destination) {
		this.destination = destination;
	}
}
