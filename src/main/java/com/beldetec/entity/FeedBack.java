/*
 * Holds one feedback question with its answer and parses a JSON array of them into a list.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack {
	private String title;
	private String feedDate;
	private String date;
	private String content;
	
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getFeedDate() {
		return feedDate;
	}
	public void setFeedDate(String feedDate) {
		this.feedDate = feedDate;
	}

	public static List<FeedBack> parse(String jsonText) throws AppException {
		List<FeedBack> fb = null;
		try {
			JSONArray ans = new JSONArray(jsonText);
			fb = new ArrayList<FeedBack>();
			for(int i = 0; i < ans.length(); i++)
			{
				JSONObject an = ans.getJSONObject(i);
				FeedBack fbi = new FeedBack();
				// JSON names are crossed over: the answer AnsContent becomes content, the question
				// Content becomes title, QueTime becomes date and AnsTime becomes feedDate.
				fbi.setContent(an.getString("AnsContent"));
				fbi.setDate(an.getString("QueTime"));
				fbi.setTitle(an.getString("Content"));
				fbi.setFeedDate(an.getString("AnsTime"));
				fb.add(fbi);
			}
		} catch (JSONException e) {
			// getString throws when a key is missing, so one incomplete element fails the whole
			// parse as an AppException.
			e.printStackTrace();
			throw AppException.json(e);
		}		
		return fb;
	}
}
