/*
 * Holds one lost-item record as eight string fields and builds a list of them from a JSON array
 * text. parse is the only producer here: it walks the array in order, copies each object's keys
 * into a fresh instance through the setters, and returns the list. Callers then read the values
 * back through the getters. Any JSON error aborts the whole parse rather than skipping the bad
 * entry.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LostGoods {
	
	private String routeName;
	private String lostTime;
	private String goodsName;
	private String goodsDescribe;
	private String contactPerson;
	private String telephone;
	private String address;
	/**
	 * Holds the "IsGet" value exactly as the server sent it, as text rather than a boolean.
	 */
	private String isGet;
	
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public String getLostTime() {
		return lostTime;
	}
	public void setLostTime(String lostTime) {
		this.lostTime = lostTime;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsDescribe() {
		return goodsDescribe;
	}
	public void setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIsGet() {
		return isGet;
	}
	public void setIsGet(String isGet) {
		this.isGet = isGet;
	}

	/**
	 * Returns one LostGoods per array element, in array order, and an empty array "[]" gives an
	 * empty list. A top-level value that is not an array, a non-object element, or any element
	 * missing one of the eight keys raises a JSONException. That exception is printed and rethrown
	 * through AppException.json, so the method never returns null.
	 */
	public static List<LostGoods> parse(String json) throws AppException {
		List<LostGoods> list = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			list = new ArrayList<LostGoods>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				LostGoods lostGoods = new LostGoods();
				// The server key "AddressInfo" fills the address field; the other keys match their
				// field names.
				lostGoods.setAddress(jsonObject.getString("AddressInfo"));
				lostGoods.setContactPerson(jsonObject.getString("ContactPerson"));
				lostGoods.setGoodsDescribe(jsonObject.getString("GoodsDescribe"));
				lostGoods.setGoodsName(jsonObject.getString("GoodsName"));
				lostGoods.setLostTime(jsonObject.getString("LostTime"));
				lostGoods.setRouteName(jsonObject.getString("RouteName"));
				lostGoods.setTelephone(jsonObject.getString("Telephone"));
				lostGoods.setIsGet(jsonObject.getString("IsGet"));
				
				list.add(lostGoods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}

}
