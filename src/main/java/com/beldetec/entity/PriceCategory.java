/*
 * Reads the category list reply, a JSON array of department objects, into PriceCategory items
 * through parse; the getters only return the parsed strings.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A department (price category) of the category grids, with the entity name of its fees.
 */
public class PriceCategory {

	private String deptID;
	private String deptName;
	private String entityName;
	private String hasChild;

	public String getDeptID() {
		return deptID;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getEntityName() {
		return entityName;
	}

	/** "true" when the department has sub-departments. */
	public String getHasChild() {
		return hasChild;
	}

	public static List<PriceCategory> parse(String json) throws AppException {
		List<PriceCategory> list = new ArrayList<PriceCategory>();
		// A reply that is not a JSON array, or an element that is not an object, throws
		// JSONException, wrapped by AppException.json; an empty array gives an empty list.
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PriceCategory c = new PriceCategory();
				// optString gives "" for missing keys, so no field is null.
				c.deptID = o.optString("deptID");
				c.deptName = o.optString("deptName");
				c.entityName = o.optString("entityName");
				c.hasChild = o.optString("hasChild");
				list.add(c);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return list;
	}
}
