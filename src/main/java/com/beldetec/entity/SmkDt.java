/*
 * Holds one news item and parses portal replies: getList turns the reply's "list" array into
 * items, and getDetails takes the "content" text of a detail reply. Parse errors are printed,
 * never thrown.
 */
package com.beldetec.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A citizen-card news item: its id, title and date, from the "list" of the card portal's page
 * list; its detail page answers the item's content.
 */
public class SmkDt {
	private String id;
	private String title;
	private String date;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * If the reply is not JSON, has no "list", or an element lacks a field, the items read so far
	 * are returned, so the list may be partial or empty but never null.
	 */
	public static List<SmkDt> getList(String json) {
		List<SmkDt> list = new ArrayList<SmkDt>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SmkDt dt = new SmkDt();
				dt.setId(obj.getString("id"));
				dt.setTitle(obj.getString("title"));
				dt.setDate(obj.getString("date"));
				list.add(dt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null when the reply is not JSON or has no "content" string.
	 */
	public static String getDetails(String json) {
		try {
			return new JSONObject(json).getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
