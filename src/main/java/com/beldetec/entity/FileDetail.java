/*
 * Builds a FileDetail from one JSON object through parse; the getters only return the parsed
 * values.
 */
package com.beldetec.entity;

import com.beldetec.util.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A basis document (相关依据) of a fee: its number, issuer, date and text.
 */
public class FileDetail {

	private String title;
	private String fileNo;
	private String publishDept;
	private String publishDate;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getFileNo() {
		return fileNo;
	}

	public String getPublishDept() {
		return publishDept;
	}

	public String getPublishDate() {
		return publishDate;
	}

	/** The document's text, as HTML. */
	public String getContent() {
		return content;
	}

	public static FileDetail parse(String json) throws AppException {
		try {
			// Text that is not a JSON object throws JSONException, which is rethrown as
			// AppException.json(e).
			JSONObject o = new JSONObject(json);
			FileDetail f = new FileDetail();
			// optString gives "" for a missing key, so no field is null after parse.
			f.title = o.optString("title");
			f.fileNo = o.optString("fileNo");
			f.publishDept = o.optString("publishDept");
			f.publishDate = o.optString("publishDate");
			f.content = o.optString("content");
			return f;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}
}
