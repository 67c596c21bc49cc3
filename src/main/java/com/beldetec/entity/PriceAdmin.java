package com.beldetec.entity;

import com.beldetec.util.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fee row of the price lists. parse reads fee records; the drug and medical-service lists and
 * their details carry their columns in text1 to text10, in the order of the keys below.
 */
public class PriceAdmin {

	private static final String[] YLFW = { "name", "unit", "price", "note", "id" };
	private static final String[] YLFW_DETAIL = { "name", "code", "content", "except", "unit",
			"price", "note", "deptName" };
	private static final String[] DRUGS = { "name", "form", "spec", "price", "id" };
	private static final String[] DRUGS_DETAIL = { "name", "form", "spec", "unit", "price",
			"maker", "code", "note", "date", "deptName" };

	private String feeId;
	private String feeName;
	private String feeUnit;
	private String feeStandardNum;
	private String feeLimit;
	private String payType;
	private String obj;
	private String file;
	private String fileId;
	private String[] text = new String[10];

	public String getFeeId() {
		return feeId;
	}

	public String getFeeName() {
		return feeName;
	}

	public String getFeeUnit() {
		return feeUnit;
	}

	public String getFeeStandardNum() {
		return feeStandardNum;
	}

	public String getFeeLimit() {
		return feeLimit;
	}

	public String getPayType() {
		return payType;
	}

	public String getObj() {
		return obj;
	}

	/** Basis documents as "title,id#title,id#"; "" when there are none. */
	public String getFile() {
		return file;
	}

	public String getFileId() {
		return fileId;
	}

	/** True for fees with a fund management (payType): the row shows it and the fee period. */
	public boolean isFlag() {
		return !payType.equals("");
	}

	public String getText1() { return text[0]; }
	public String getText2() { return text[1]; }
	public String getText3() { return text[2]; }
	public String getText4() { return text[3]; }
	public String getText5() { return text[4]; }
	public String getText6() { return text[5]; }
	public String getText7() { return text[6]; }
	public String getText8() { return text[7]; }
	public String getText9() { return text[8]; }
	public String getText10() { return text[9]; }

	/** A JSON array of fee records; a reply that is no array (such as "error") gives an error. */
	public static List<PriceAdmin> parse(String json) throws AppException {
		List<PriceAdmin> list = new ArrayList<PriceAdmin>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PriceAdmin p = new PriceAdmin();
				p.feeId = o.optString("feeId");
				p.feeName = o.optString("feeName");
				p.feeUnit = o.optString("feeUnit");
				p.feeStandardNum = o.optString("feeStandardNum");
				p.feeLimit = o.optString("feeLimit");
				p.payType = o.optString("payType");
				p.obj = o.optString("obj");
				p.file = o.optString("file");
				p.fileId = o.optString("fileId");
				list.add(p);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return list;
	}

	/** Fast-search results: fee records, as parse reads them. */
	public static List<PriceAdmin> getFastResult(String json) throws AppException {
		return parse(json);
	}

	public static List<PriceAdmin> parseYlfw(String json) throws AppException {
		return parseTexts(json, YLFW);
	}

	public static List<PriceAdmin> parseDrugs(String json) throws AppException {
		return parseTexts(json, DRUGS);
	}

	public static PriceAdmin parseYlfwDetail(String json) throws AppException {
		try {
			return texts(new JSONObject(json), YLFW_DETAIL);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public static PriceAdmin parseDrugsDetail(String json) throws AppException {
		try {
			return texts(new JSONObject(json), DRUGS_DETAIL);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	private static List<PriceAdmin> parseTexts(String json, String[] keys) throws AppException {
		List<PriceAdmin> list = new ArrayList<PriceAdmin>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(texts(array.getJSONObject(i), keys));
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return list;
	}

	private static PriceAdmin texts(JSONObject o, String[] keys) {
		PriceAdmin p = new PriceAdmin();
		for (int i = 0; i < keys.length; i++) {
			p.text[i] = o.optString(keys[i]);
		}
		return p;
	}
}
