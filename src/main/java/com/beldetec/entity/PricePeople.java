/*
 * Reads two kinds of server replies, each wrapped in an object whose "hasData" string gates the
 * payload. getPriceList turns the "list" array into id/title pairs. getPriceDetail extracts the
 * "content" text from a nested "data" JSON string.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricePeople {

	private String id;
	private String title;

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

	public static List<PricePeople> getPriceList(String json)
			throws AppException {

		List<PricePeople> priceList = new ArrayList<PricePeople>();
		try {
			JSONObject jobject = new JSONObject(json);
			JSONArray jsonArray = new JSONArray();
			// Only the exact string "1" loads the array. Any other flag keeps the empty array, so
			// the method returns an empty list, not null.
			String flag = jobject.getString("hasData");
			if (flag.equals("1")) {
				jsonArray = jobject.getJSONArray("list");
			}
			priceList = new ArrayList<PricePeople>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PricePeople priceLaw = new PricePeople();
				// The id comes from the "webContentId" key.
				priceLaw.setId(jsonObject.getString("webContentId"));
				priceLaw.setTitle(jsonObject.getString("title"));
				priceList.add(priceLaw);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return priceList;

	}

	/**
	 * Returns null when "hasData" is not "1". Otherwise "data" is read as a string and parsed
	 * again as a JSON object, so the reply carries JSON text inside JSON. Missing keys raise an
	 * AppException.
	 */
	public static String getPriceDetail(String json) throws AppException {

		String content = null;
		try {
			JSONObject jobject = new JSONObject(json);
			String flag = jobject.getString("hasData");
			String contenttext = "1";
			if (flag.equals("1")) {
				contenttext = jobject.getString("data");
				JSONObject jsonObject = new JSONObject(contenttext);
				content = jsonObject.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return content;

	}

}
