/*
 * Plain holder with one getter and one setter per field and no logic; it holds only the values its
 * caller sets.
 */
package com.beldetec.entity;

/**
 * One ride of a collected transfer plan (table tb_guid_detail): the plan's ends, its index, the
 * stations where the ride starts and ends, the line, the stops ridden and the walk before it.
 */
public class GuidDetailInfo {
	private int index;
	/**
	 * originPoint and destPoint are kept as strings exactly as set; nothing here reads them as
	 * coordinates.
	 */
	private String originPoint;
	private String destPoint;
	private String originName;
	private String destName;
	/**
	 * The boarding and alighting Station objects are held by reference, so later changes to them
	 * show through the getters.
	 */
	private Station upStation;
	private Station downStation;
	private Route route;
	/**
	 * stationNum and walkDistance read 0 until set, the Java defaults for int and double.
	 */
	private int stationNum;
	private double walkDistance;
	private String routeStation;

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getOriginPoint() {
		return originPoint;
	}
	public void setOriginPoint(String originPoint) {
		this.originPoint = originPoint;
	}
	public String getDestPoint() {
		return destPoint;
	}
	public void setDestPoint(String destPoint) {
		this.destPoint = destPoint;
	}
	public String getOriginName() {
		return originName;
	}
	public void setOriginName(String originName) {
		this.originName = originName;
	}
	public String getDestName() {
		return destName;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	public Station getUpStation() {
		return upStation;
	}
	public void setUpStation(Station upStation) {
		this.upStation = upStation;
	}
	public Station getDownStation() {
		return downStation;
	}
	public void setDownStation(Station downStation) {
		this.downStation = downStation;
	}
	public Route getRoute() {
		return route;
	}
	public void setRoute(Route route) {
		this.route = route;
	}
	public int getStationNum() {
		return stationNum;
	}
	public void setStationNum(int stationNum) {
		this.stationNum = stationNum;
	}
	public double getWalkDistance() {
		return walkDistance;
	}
	public void setWalkDistance(double walkDistance) {
		this.walkDistance = walkDistance;
	}
	public String getRouteStation() {
		return routeStation;
	}
	public void setRouteStation(String routeStation) {
		this.routeStation = routeStation;
	}
}
