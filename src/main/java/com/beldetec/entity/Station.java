/*
 * Holds one bus stop, with its identifier, name and position, plus display fields for routes and
 * real-time arrivals, and builds stops from JSON. The two parsers fill only stationID,
 * stationName, originPoint and, in the list form, memo; every other field keeps its default until
 * set through a setter. Both join the coordinates into originPoint as "longitude,latitude" text.
 * Both print any JSON failure and then rethrow it wrapped in AppException.
 */
package com.beldetec.entity;

import android.graphics.Point;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据对象：站点
 */
public class Station {

    private String stationID;// 站点唯一标识
    private String stationName;// 站点名称
    private String busName;// 公交名称
    private String realtimeInfo;
    private String realtimeDist;
    private int arrNum;
    private boolean isNews;
    private int stopNum;

    private String memo;
    /**
     * originPoint holds the joined "longitude,latitude" text built by the parsers; lng and lat
     * below are separate fields that neither parser sets.
     */
    private String originPoint;
    private String destPoint;
    private Point point;
    private String endStaInfo;
    private String firstLastInfo;
    /**
     * Set only through its setter; StationRealtime.parse builds lists of this element type.
     */
    private List<StationRealtime> realInfos;

    private String lng; //经度
    private String lat; //纬度

    public String getStationID() {
        return stationID;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getEndStaInfo() {
        return endStaInfo;
    }

    public void setEndStaInfo(String endStaInfo) {
        this.endStaInfo = endStaInfo;
    }

    public String getFirstLastInfo() {
        return firstLastInfo;
    }

    public void setFirstLastInfo(String firstLastInfo) {
        this.firstLastInfo = firstLastInfo;
    }

    public List<StationRealtime> getRealInfos() {
        return realInfos;
    }

    public void setRealInfos(List<StationRealtime> realInfos) {
        this.realInfos = realInfos;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getRealtimeInfo() {
        return realtimeInfo;
    }

    public void setRealtimeInfo(String realtimeInfo) {
        this.realtimeInfo = realtimeInfo;
    }

    public String getRealtimeDist() {
        return realtimeDist;
    }

    public void setRealtimeDist(String realtimeDist) {
        this.realtimeDist = realtimeDist;
    }

    public int getArrNum() {
        return arrNum;
    }

    public void setArrNum(int arrNum) {
        this.arrNum = arrNum;
    }

    public boolean isNews() {
        return isNews;
    }

    public void setNews(boolean isNews) {
        this.isNews = isNews;
    }

    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Expects a top-level JSON array with one object per stop; an empty array gives an empty list.
     * Any missing key or non-numeric coordinate aborts the whole list.
     */
    public static List<Station> parse(String jsonMsg) throws AppException {
        try {
            List<Station> staList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonMsg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Station sta = new Station();
                sta.setStationID(jsonObject.getString("StationID"));
                sta.setStationName(jsonObject.getString("StationName"));
                sta.setMemo(jsonObject.getString("StationMemo"));
                // getDouble normalises the numbers, so Longitude 120.5 and Latitude 30 become
                // "120.5,30.0"; parse_station keeps the text as sent instead.
                sta.setOriginPoint(jsonObject.getDouble("Longitude") + ","
                        + jsonObject.getDouble("Latitude"));

                staList.add(sta);
            }
            return staList;
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is printed and then reaches callers as AppException, with the
            // JSONException wrapped inside.
            throw AppException.json(e);
        }
    }

    /**
     * Parses a single stop object rather than an array, and does not read StationMemo, so memo
     * stays null.
     */
    public static Station parse_station(String jsonMsg) throws AppException {
        try {
            Station sta = new Station();
            JSONObject jsonObject = new JSONObject(jsonMsg);
            sta.setStationID(jsonObject.getString("StationID"));
            sta.setStationName(jsonObject.getString("StationName"));
            // getString keeps the coordinates as text: Longitude "120.50" and Latitude "30" give
            // "120.50,30", where parse would give "120.5,30.0".
            sta.setOriginPoint(jsonObject.getString("Longitude") + ","
                    + jsonObject.getString("Latitude"));
            return sta;
        } catch (JSONException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }

    }
}
