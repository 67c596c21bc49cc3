/*
 * Models a bus route with its segments, stations and map points, and builds such routes, or plain
 * maps, from several JSON replies. Each static parser takes one raw JSON string, creates fresh
 * objects and returns them, sharing no state, so they can be called in any order. In parse and
 * parse_routeLine, degrees become android Points by multiplying by 100000 and truncating to int,
 * so their points share one scale. JSON errors are rethrown as AppException through
 * AppException.json, except in parse_linemomentNP, which catches them and falls back to a reduced
 * result.
 */
package com.beldetec.entity;

import android.graphics.Point;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线实体类
 */
public class Route {
	
	private String routeType;
	/**
	 * segmentID and segmentName are set only by parse, which makes one Route per segment, so
	 * several Routes can share one routeID.
	 */
	private String segmentID;
	private String segmentName;
	private int routeID;
	private String routeName;
	private String describe;
	/**
	 * Filled by parse in server order; each Station gets an empty realInfos list and a scaled
	 * Point.
	 */
	private List<Station> stations;
	private String firstTime;
	private String lastTime;
	/**
	 * No parser here sets routePrice; parse stores the segment's RoutePrice value in price
	 * instead.
	 */
	private String routePrice;
	private String firstLastInfo;
	/**
	 * Used by parse_pai for the one station a row describes; parse leaves it null.
	 */
	private Station station;
	private List<Point> points;
	private String price;
	
	
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getRouteID() {
		return routeID;
	}
	public void setRouteID(int routeID) {
		this.routeID = routeID;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public List<Station> getStations() {
		return stations;
	}
	public void setStations(List<Station> stations) {
		this.stations = stations;
	}
	
	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getSegmentID() {
		return segmentID;
	}

	public void setSegmentID(String segmentID) {
		this.segmentID = segmentID;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}

	
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getRoutePrice() {
		return routePrice;
	}
	public void setRoutePrice(String routePrice) {
		this.routePrice = routePrice;
	}
	public String getFirstLastInfo() {
		return firstLastInfo;
	}
	public void setFirstLastInfo(String firstLastInfo) {
		this.firstLastInfo = firstLastInfo;
	}
	
	
	public Station getStation() {
		return station;
	}
	public void setStation(Station station) {
		this.station = station;
	}
	
	public List<Point> getPoints() {
		return points;
	}
	public void setPoints(List<Point> points) {
		this.points = points;
	}
	/**
	 * 解析站点信息
	 * @param json
	 * @return
	 */
	public static List<Route> parse(String json) throws AppException{
		try {
			List<Route> list = new ArrayList<Route>();
			// Only the first element of the top-level array is read; further elements are ignored.
			JSONObject jsonobj = new JSONArray(json).getJSONObject(0);
			JSONArray segmentList = jsonobj.getJSONArray("SegmentList");
			for(int i=0; i<segmentList.length(); i++){
				Route route = new Route();
				// RouteID and RouteName come from the outer object, so every segment's Route
				// repeats them.
				route.setRouteID(jsonobj.getInt("RouteID"));
				route.setRouteName(jsonobj.getString("RouteName"));
				JSONObject segmentobj = segmentList.getJSONObject(i);
				route.setSegmentID(segmentobj.getString("SegmentID"));
				route.setSegmentName(segmentobj.getString("SegmentName"));
				route.setFirstLastInfo(segmentobj.getString("FirtLastShiftInfo"));
				route.setPrice(segmentobj.getString("RoutePrice"));
				JSONArray stationList = segmentobj.getJSONArray("StationList");
				List<Station> stations = new ArrayList<Station>();
				for(int j=0; j<stationList.length(); j++){
					JSONObject stationobj = stationList.getJSONObject(j);
					Station station = new Station();
					station.setStationID(stationobj.getString("StationID"));
					station.setStationName(stationobj.getString("StationName"));
					station.setRealInfos(new ArrayList<>());
					JSONObject positionobj = stationobj.getJSONObject("StationPostion");
					double x = positionobj.getDouble("Longitude");
					double y = positionobj.getDouble("Latitude");
					// Scaling truncates toward zero, with x as longitude and y as latitude:
					// longitude 120.123456 gives x 12012345.
					station.setPoint(new Point((int) (x * 100000), (int) (y * 100000)));
					stations.add(station);
				}
				route.setStations(stations);
				list.add(route);
			}
			
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
	/**
	 * 解析所有线路
	 */
	public static List<Route> all_parse(String json) throws AppException{
		List<Route> allRouteList = new ArrayList<Route>();
		try {
			// Expects a top-level object with a RouteList array; only ID and name are filled,
			// leaving stations and segment fields null.
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("RouteList");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonobj = jsonArray.getJSONObject(i);
				Route route = new Route();
				route.setRouteID(jsonobj.getInt("RouteID"));
				route.setRouteName(jsonobj.getString("RouteName"));
				allRouteList.add(route);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		return allRouteList;
	}
	
	/**
	 * Each array element describes one route at one station; those values go into a new Station
	 * attached through setStation.
	 */
	public static List<Route> parse_pai(String json)  throws AppException{
		try {
			List<Route> list = new ArrayList<Route>();
			JSONArray paiArray = new JSONArray(json);
			for(int i=0; i<paiArray.length(); i++){
				JSONObject obj = paiArray.getJSONObject(i);
				
				Route route = new Route();
				route.setRouteID(obj.getInt("RouteID"));
				route.setRouteName(obj.getString("RouteName"));
				Station sta = new Station();
				sta.setFirstLastInfo(obj.getString("FirtLastShiftInfo"));
				sta.setStationName(obj.getString("StationName"));
				sta.setEndStaInfo(obj.getString("EndStaInfo"));
				route.setStation(sta);
				
				
				list.add(route);
			}
			
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
	/**
	 * 抓取路书线路实体中的线路
	 * @param json
	 * @return
	 * @throws AppException
	 */
	public static Map<String, List<Point>> parse_routeLine(String json) throws AppException{
		try {
			Map<String, List<Point>> map = new HashMap<String, List<Point>>();
			JSONArray jsonarray = new JSONArray(json);
			for(int i=0; i<jsonarray.length(); i++){
				JSONObject routeobj = jsonarray.getJSONObject(i);
				JSONArray stalist = routeobj.getJSONArray("StaLl");
				String segmentID = routeobj.getString("SegmentID");
				// line stays null when StaLl is empty, and that null is stored under the segment
				// ID.
				List<Point> line = null;
				for(int j=0;j<stalist.length();j++){
					// Created on the first station only, so points from all stations of a segment
					// are appended to one list in order.
					if(j==0){
						line = new ArrayList<Point>();
					}
					JSONObject stationobj = stalist.getJSONObject(j);
					String linestr = stationobj.getString("LineStr");
					// LineStr is read as "lon,lat;lon,lat"; split drops trailing empty pieces, so
					// a final ";" adds nothing, but an empty LineStr or a pair without a comma
					// throws a runtime exception that the JSONException handler does not catch.
					String[] linestrs = linestr.split(";");
					for(String linexy : linestrs){
						String[] xy = linexy.split(",");
						int x = (int) (Double.valueOf(xy[0]) * 100000);
						int y = (int) (Double.valueOf(xy[1]) * 100000);
						line.add(new Point(x, y));
					}
				}
				
				// A repeated SegmentID overwrites the earlier entry.
				map.put(segmentID, line);
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
	/**
	 * 抓取路牌实体中的线路
	 * @param json
	 * @return
	 * @throws AppException
	 */
	public static Map<String, Object> parse_linemomentNP(String json) throws AppException{
		// Result keys are routeName, lineMDescript, upDescript, downDescript and "list", whose
		// rows are maps with "time" and "num".
		Map<String, Object> framowrk = new HashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String routeName = jsonObject.getString("RouteName");
			String lineMDescript = jsonObject.getString("LineMDescript");
			String SegmomentUpDescript = jsonObject.getString("SegmomentUpDescript");
			String SegmomentDownDescript = jsonObject.getString("SegmomentDownDescript");
			framowrk.put("routeName", routeName);
			framowrk.put("lineMDescript", lineMDescript);
			framowrk.put("upDescript", SegmomentUpDescript);
			framowrk.put("downDescript", SegmomentDownDescript);
			JSONArray SegupmList = jsonObject.getJSONArray("SegupmList");
			JSONArray SegdownmList = jsonObject.getJSONArray("SegdownmList");
			JSONArray serciveList = null, tempList = null;
			int i = 0;
			boolean isUp = true;
			// 以较长的列表为循环基准
			if(SegupmList.length()<SegdownmList.length()){
				serciveList = SegdownmList;
				tempList = SegupmList;
				isUp = false;
			}else{
				serciveList = SegupmList;
				tempList = SegdownmList;
			}
			JSONObject temp_sendTime = null,serticve_snedTime = null;
			while(i<serciveList.length()){
				Map<String, Object> segmomnet = new HashMap<String, Object>();
				Map<String, Object> segmomnet_down = new HashMap<String, Object>();
				try {
					// Either way temp_sendTime comes from SegupmList and serticve_snedTime from
					// SegdownmList, so rows alternate up then down, both numbered i+1.
					if(!isUp){
						serticve_snedTime = serciveList.getJSONObject(i);
						temp_sendTime = tempList.getJSONObject(i);
					}else{
						temp_sendTime = serciveList.getJSONObject(i);
						serticve_snedTime = tempList.getJSONObject(i);
					}
				
				segmomnet.put("time", temp_sendTime.getString("SendTime"));
				segmomnet.put("num", i+1);
				list.add(segmomnet);
				
				segmomnet_down.put("time", serticve_snedTime.getString("SendTime"));
				segmomnet_down.put("num", i+1);
				list.add(segmomnet_down);
				
				i++;
				
				} catch (JSONException e) {
					// Reached when the shorter list has no entry at i; the longer list's entry was
					// fetched first, so it is kept and the missing side gets empty time and num.
					// Example: three up and two down times give up1, down1, up2, down2, up3 and a
					// blank down row; ++i numbers up3 as 3 and ends the loop.
					if(!isUp){
						segmomnet.put("time", "");
						segmomnet.put("num", "");
						list.add(segmomnet);
						
						segmomnet_down.put("time", serticve_snedTime.getString("SendTime"));
						segmomnet_down.put("num", ++i);
						list.add(segmomnet_down);
					}else{
						segmomnet.put("time", temp_sendTime.getString("SendTime"));
						segmomnet.put("num", ++i);
						list.add(segmomnet);
						
						segmomnet_down.put("time","");
						segmomnet_down.put("num", "");
						list.add(segmomnet_down);
					}
				}
				
			}
		} catch (JSONException e) {
			// Reached when a top-level key such as SegdownmList is missing: only SegupmList times
			// are listed, numbered from 1, after any rows and header keys already added.
			try {
				JSONObject jsobj = new JSONObject(json);
				JSONArray segupmList = jsobj.getJSONArray("SegupmList");
						
				for(int i=0; i<segupmList.length();i++){
					Map<String, Object> segmomnet = new HashMap<String, Object>();
					JSONObject jsonobj = segupmList.getJSONObject(i);
					segmomnet.put("time", jsonobj.getString("SendTime"));
					segmomnet.put("num", i+1);
					list.add(segmomnet);
				}
			} catch (JSONException e1) {
				// A second failure is only printed; the map is still returned, so JSON errors
				// never reach the caller.
				e1.printStackTrace();
			}
			
		}
		
		
		framowrk.put("list", list);
		return framowrk;
	}
}
