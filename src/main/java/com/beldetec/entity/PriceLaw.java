/*
 * Holds one price-regulation document record (id, title, issuing number, department, date and
 * validity flag) and parses a JSON array text into a list of them. The server keys differ from the
 * field names: "title" fills lawName, "fileNo" fills lawWh, "publishDept" fills lawDept,
 * "publishDate" fills lawDate and "isValid" fills lawYx. All values are kept as strings.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceLaw {
	private String lawName;
	private String id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLawName() {
		return lawName;
	}
	public void setLawName(String lawName) {
		this.lawName = lawName;
	}
	public String getLawWh() {
		return lawWh;
	}
	public void setLawWh(String lawWh) {
		this.lawWh = lawWh;
	}
	public String getLawDept() {
		return lawDept;
	}
	public void setLawDept(String lawDept) {
		this.lawDept = lawDept;
	}
	public String getLawDate() {
		return lawDate;
	}
	public void setLawDate(String lawDate) {
		this.lawDate = lawDate;
	}
	
	public String getLawYx() {
		return lawYx;
	}
	public void setLawYx(String lawYx) {
		this.lawYx = lawYx;
	}

	private String lawWh;//发文文号
	private String lawDept;//发文部门
	private String lawDate;//发文日期
	/**
	 * Keeps the "isValid" text as sent rather than converting it to a boolean.
	 */
	private String lawYx;//是否有效
	
	/**
	 * Elements are converted in array order. The first missing key or non-object element stops the
	 * parse, and the JSONException is printed and rethrown via AppException.json, so no partial
	 * list is returned.
	 */
	public static List<PriceLaw> parse(String json) throws AppException{
		
		List<PriceLaw> list = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			list = new ArrayList<PriceLaw>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PriceLaw priceLaw = new PriceLaw();
				priceLaw.setId(jsonObject.getString("id"));
				priceLaw.setLawWh(jsonObject.getString("fileNo"));
				priceLaw.setLawName(jsonObject.getString("title"));
				priceLaw.setLawDept(jsonObject.getString("publishDept"));
				priceLaw.setLawDate(jsonObject.getString("publishDate"));
				priceLaw.setLawYx(jsonObject.getString("isValid"));
				
				list.add(priceLaw);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
		
	}
	
	
}
