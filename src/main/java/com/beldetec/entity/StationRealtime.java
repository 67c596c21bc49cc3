/*
 * Holds one real-time arrival entry for a stop and builds a list of them from a JSON reply. The
 * parser fills only arriveStaName, busName and the two forecast texts; the other fields stay null
 * unless set through setters. Any JSON failure is printed and rethrown wrapped in AppException.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时信息
 */
public class StationRealtime {

    private String busID;// 公交班次标识
    private String busName;// 公交简称
    private String arriveStaName;// 本站名称
    private String arriveTime;
    private String spaceNum;
    private String runTime;
    private String iSLast;
    private String sendTime;
    private String foreCastInfo;
    private String foreCastInfo2;

    public String getBusID() {
        return busID;
    }

    public void setBusID(String busID) {
        this.busID = busID;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getArriveStaName() {
        return arriveStaName;
    }

    public void setArriveStaName(String arriveStaName) {
        this.arriveStaName = arriveStaName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getSpaceNum() {
        return spaceNum;
    }

    public void setSpaceNum(String spaceNum) {
        this.spaceNum = spaceNum;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getiSLast() {
        return iSLast;
    }

    public void setiSLast(String iSLast) {
        this.iSLast = iSLast;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getForeCastInfo() {
        return foreCastInfo;
    }

    public void setForeCastInfo(String foreCastInfo) {
        this.foreCastInfo = foreCastInfo;
    }

    public String getForeCastInfo2() {
        return foreCastInfo2;
    }

    public void setForeCastInfo2(String foreCastInfo2) {
        this.foreCastInfo2 = foreCastInfo2;
    }

    public static List<StationRealtime> parse(String jsonMsg) throws AppException {
        try {
            List<StationRealtime> staRealList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonMsg);
            // Only the first element of the top-level array is read, and its RealtimeInfoList
            // array supplies the entries; later elements are ignored. An empty top-level array or
            // a missing RealtimeInfoList throws and becomes an AppException.
            jsonArray = jsonArray.getJSONObject(0).getJSONArray("RealtimeInfoList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StationRealtime staReal = new StationRealtime();
                staReal.setArriveStaName(jsonObject.getString("ArriveStaName"));
                staReal.setBusName(jsonObject.getString("BusName"));
                // The JSON key ForeCastInfo1 feeds foreCastInfo, while ForeCastInfo2 feeds
                // foreCastInfo2.
                staReal.setForeCastInfo(jsonObject.getString("ForeCastInfo1"));
                staReal.setForeCastInfo2(jsonObject.getString("ForeCastInfo2"));
                staRealList.add(staReal);
            }
            // An empty RealtimeInfoList yields an empty list rather than an error.
            return staRealList;
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key in any entry fails the whole parse, so no partial list is returned.
            throw AppException.json(e);
        }
    }

}
