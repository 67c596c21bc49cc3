package com.brarafen.zswj.transform.entity;

/**
 * A parking or property fee, read by Gson from the fee list; pdf is "" when the fee has no PDF.
 */
public class Fee {

	private String feeId;
	private String feeName;
	private String content;
	private String sub;
	private String pdf = "";

	public String getFeeId() {
		return feeId;
	}

	public String getFeeName() {
		return feeName;
	}

	public String getContent() {
		return content;
	}

	public String getSub() {
		return sub;
	}

	public String getPdf() {
		return pdf;
	}
}
