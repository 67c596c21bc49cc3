/*
 * Holds real-time bus counts for one station and parses a list of them from a JSON object whose
 * "RStaRealTInfoList" array has one entry per station. The counts are read as ints, and the
 * station ID stays a string.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RStaRealInfo {

	private int runBusNum;// 运行车辆数
	private String stationID;// 站点编号
	private int expArriveBusNum;// 预计到达站车辆数
	private int stopBusNum;// 站停靠车辆数

	public int getRunBusNum() {
		return runBusNum;
	}

	public void setRunBusNum(int runBusNum) {
		this.runBusNum = runBusNum;
	}

	public String getStationID() {
		return stationID;
	}

	public void setStationID(String stationID) {
		this.stationID = stationID;
	}

	public int getExpArriveBusNum() {
		return expArriveBusNum;
	}

	public void setExpArriveBusNum(int expArriveBusNum) {
		this.expArriveBusNum = expArriveBusNum;
	}

	public int getStopBusNum() {
		return stopBusNum;
	}

	public void setStopBusNum(int stopBusNum) {
		this.stopBusNum = stopBusNum;
	}

	/**
	 * 解析Json中的实体类
	 * 
	 * @return List<RStaRealInfo>
	 */
	public static List<RStaRealInfo> parse(String json) throws AppException {
		List<RStaRealInfo> list = null;
		RStaRealInfo RStaInfo = null;
		try {
			list = new ArrayList<RStaRealInfo>();
			// The variable object first holds the outer reply and is then reused for each array
			// element, so the outer object is no longer referenced once the loop starts.
			JSONObject object = new JSONObject(json);
			JSONArray arrayList = object.getJSONArray("RStaRealTInfoList");
			for (int i = 0; i < arrayList.length(); i++) {
				object = arrayList.getJSONObject(i);
				RStaInfo = new RStaRealInfo();
				// "ExpArriveBusStaNum" fills expArriveBusNum, "RStanum" fills runBusNum and
				// "StopBusStaNum" fills stopBusNum. A missing or non-numeric count aborts the
				// parse with an AppException.
				RStaInfo.setExpArriveBusNum(object.getInt("ExpArriveBusStaNum"));
				RStaInfo.setStationID(object.getString("StationID"));
				RStaInfo.setRunBusNum(object.getInt("RStanum"));
				RStaInfo.setStopBusNum(object.getInt("StopBusStaNum"));
				list.add(RStaInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
}
