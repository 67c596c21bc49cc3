/*
 * Holds one bus news item and turns a JSON array of news objects into a list of them. Both parse
 * variants read Content, RealeaseTime, Title and ID from each element and reduce the time to
 * yyyy-MM-dd. The Context variant also sets isNew from a local database lookup by ID, opening the
 * database before parsing and closing it afterwards even on failure.
 */
package com.beldetec.entity;

import android.content.Context;

import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusNews {
	private String title;
	private String content;
	private String date;
	private String id;
	private int type;
	private boolean isNew;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public static List<BusNews> parse(Context c, String jsonText) throws AppException {
		List<BusNews> news = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		DatabaseUtil db = new DatabaseUtil(c);
		db.open();
		try {
			JSONArray ans = new JSONArray(jsonText);
			news = new ArrayList<BusNews>();
			for(int i = 0; i < ans.length(); i++)
			{
				JSONObject an = ans.getJSONObject(i);
				BusNews ni = new BusNews();
				ni.setContent(an.getString("Content"));
				// The time is parsed with only the yyyy-MM-dd pattern and formatted back, so any
				// time of day after the date is dropped; text that does not begin with such a date
				// throws ParseException.
				ni.setDate(format.format(format.parse(an.getString("RealeaseTime"))));
				ni.setTitle(an.getString("Title"));
				ni.setId(an.getString("ID"));
				ni.setNew(db.queryNewsById(an.getString("ID")));
				news.add(ni);
			}
		} catch (ParseException e) {
			// Date and JSON failures both become AppException.json, so callers cannot tell them
			// apart, and the partly built list is discarded.
			e.printStackTrace();
			throw AppException.json(e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}finally {
			db.close();
		}
		return news;
	}
	/**
	 * Same parsing without the database, so isNew stays false for every item.
	 */
	public static List<BusNews> parse(String jsonText) throws AppException {
		List<BusNews> news = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			JSONArray ans = new JSONArray(jsonText);
			news = new ArrayList<BusNews>();
			for(int i = 0; i < ans.length(); i++)
			{
				JSONObject an = ans.getJSONObject(i);
				BusNews ni = new BusNews();
				ni.setContent(an.getString("Content"));
				ni.setDate(format.format(format.parse(an.getString("RealeaseTime"))));
				ni.setTitle(an.getString("Title"));
				ni.setId(an.getString("ID"));
				news.add(ni);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}		
		
		return news;
	}
}
