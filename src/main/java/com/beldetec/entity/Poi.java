/*
 * Turns three kinds of location JSON arrays (stations, hire-cycle points and IC points) into lists
 * of Poi, each holding a name, an address text, an id and a Point. The three parse methods share
 * one loop shape and differ only in the key names they read. Each scales the nested Longitude and
 * Latitude by 1E5 and truncates them to int, so the position fits the integer x and y of
 * android.graphics.Point. A malformed entry aborts the whole call with an AppException.
 */
package com.beldetec.entity;

import android.graphics.Point;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poi {
	private String id;
	private String name;
	private String address;// 地址
	/**
	 * x holds longitude and y holds latitude, each in units of 1E-5 degrees.
	 */
	private Point point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 解析Json中的实体类 通过Json返回的List，解析获取Poi对象
	 * 
	 * @throws AppException
	 */
	public static List<Poi> sta_parse(String json) throws AppException {
		List<Poi> list = null;
		try {
			list = new ArrayList<Poi>();
			JSONArray arrayList = new JSONArray(json);
			for (int i = 0; i < arrayList.length(); i++) {
				JSONObject object = arrayList.getJSONObject(i);
				Poi poi = new Poi();
				poi.setName(object.getString("StationName"));
				poi.setAddress(object.getString("StationMemo"));
				// The key "StationPostion" is read with this exact spelling; "StationMemo"
				// supplies the address text.
				JSONObject object_P = object.getJSONObject("StationPostion");
				// 经纬度乘以1E5后取整存入Point
				int lng = (int) (object_P.getDouble("Longitude") * 1E5);
				// The cast truncates toward zero: Longitude 116.397128 gives 11639712.8, which is
				// stored as 11639712, so digits finer than 1E-5 degrees are dropped.
				int lat = (int) (object_P.getDouble("Latitude") * 1E5);
				// Only this station parser assigns id; the other two parsers leave it null.
				poi.setId(object.getString("StationID"));
				poi.setPoint(new Point(lng, lat));
				list.add(poi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

	/**
	 * 解析租赁点信息json字符串
	 * 
	 * @throws AppException
	 */
	public static List<Poi> hirecycle_parse(String json) throws AppException {
		// Same loop as sta_parse, but reading "HireCycleName", "Address" and the nested
		// "HireCyclePosition" object. An empty array yields an empty list.
		List<Poi> list = null;
		try {
			list = new ArrayList<Poi>();
			JSONArray arrayList = new JSONArray(json);
			for (int i = 0; i < arrayList.length(); i++) {
				JSONObject object = arrayList.getJSONObject(i);
				Poi poi = new Poi();
				poi.setName(object.getString("HireCycleName"));
				poi.setAddress(object.getString("Address"));
				JSONObject object_P = object.getJSONObject("HireCyclePosition");
				// 经纬度乘以1E5后取整存入Point
				int lng = (int) (object_P.getDouble("Longitude") * 1E5);
				int lat = (int) (object_P.getDouble("Latitude") * 1E5);
				poi.setPoint(new Point(lng, lat));
				list.add(poi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

	/**
	 * 解析IC点信息json字符串
	 * 
	 * @throws AppException
	 */
	public static List<Poi> ic_parse(String json) throws AppException {
		// Same loop again for IC points, reading "ICPosName", "Address" and the nested
		// "ICPosition". Any missing key or non-numeric coordinate throws a JSONException, which
		// becomes an AppException.
		List<Poi> list = null;
		try {
			list = new ArrayList<Poi>();
			JSONArray arrayList = new JSONArray(json);
			for (int i = 0; i < arrayList.length(); i++) {
				JSONObject object = arrayList.getJSONObject(i);
				Poi poi = new Poi();
				poi.setName(object.getString("ICPosName"));
				poi.setAddress(object.getString("Address"));
				JSONObject object_P = object.getJSONObject("ICPosition");
				// 经纬度乘以1E5后取整存入Point
				int lng = (int) (object_P.getDouble("Longitude") * 1E5);
				int lat = (int) (object_P.getDouble("Latitude") * 1E5);
				poi.setPoint(new Point(lng, lat));
				list.add(poi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
