/*
 * Holds one bus's live state (name, id, arrival time, arrival and next station text, and GPS
 * position) and parses a list of them from a JSON object's "BusPosList" array. Each entry's nested
 * "BusPostion" coordinates are scaled by 1E5 and truncated to ints. They are stored in an
 * android.graphics.Point with longitude as x and latitude as y, the same encoding Poi uses.
 */
package com.beldetec.entity;

import android.graphics.Point;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealBus {
	private String busName;// 车牌号码
	private String busId;// 编号
	private String arriveTime;// 最先到站时间
	private String arriveStaInfo;// 最先到达站信息
	private String nextStaInfo; // 下一站信息
	private Point point; // GPS位置

	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getArriveStaInfo() {
		return arriveStaInfo;
	}

	public void setArriveStaInfo(String arriveStaInfo) {
		this.arriveStaInfo = arriveStaInfo;
	}

	public String getNextStaInfo() {
		return nextStaInfo;
	}

	public void setNextStaInfo(String nextStaInfo) {
		this.nextStaInfo = nextStaInfo;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	/**
	 * 解析Json中的实体类
	 * 
	 * @return List<RealBus>
	 */
	public static List<RealBus> parse(String json) throws AppException {
		List<RealBus> list = null;
		RealBus realBus = null;
		try {
			list = new ArrayList<RealBus>();
			JSONObject object = new JSONObject(json);
			// A reply without "BusPosList" throws, while an empty array yields an empty list.
			JSONArray arrayList = object.getJSONArray("BusPosList");
			for (int i = 0; i < arrayList.length(); i++) {
				object = arrayList.getJSONObject(i);
				realBus = new RealBus();
				realBus.setArriveStaInfo(object.getString("ArriveStaInfo"));
				realBus.setArriveTime(object.getString("ArriveTime"));
				realBus.setBusId(object.getString("BusID"));
				realBus.setBusName(object.getString("BusName"));
				realBus.setNextStaInfo(object.getString("NextStaInfo"));
				JSONObject object_P = object.getJSONObject("BusPostion");
				// Example: Latitude 39.916527 becomes 3991652.7 and is stored as 3991652.
				realBus.setPoint(new Point((int) (object_P.getDouble("Longitude") * 1E5),
						(int) (object_P.getDouble("Latitude") * 1E5)));
				list.add(realBus);
			}
		} catch (JSONException e) {
			// Any missing key in any entry ends the whole parse: the trace is printed and the
			// error is rethrown via AppException.json.
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

}
