/*
 * Plain data row for the reply list, with a getter and a setter for each field and no logic.
 * WdHuifuListActivity builds arrays of it from each page reply through LWGsonUtil.stringToArray.
 * Each list row shows zixunTitle, type and date, and a tap puts zxId into the detail page address.
 */
package com.brarafen.ggfl.fragment;

/**
 * 我的回复的实体类
 */
public class WdHuifuEntity {
	/**
	 * Appended as the zxId parameter when a row is tapped, so it must be filled for the detail
	 * page to open the right item.
	 */
	private String zxId;
	private String date;
	private String llnum;
	private String zixunDate;
	private String zixunTitle;
	private String type;
	private String zixunContent;
	private String userId;
	private String zxtypeId;
	private String personId;
	private String zixunpersonName;
	private String xs;
	private String isAnswer;

	/**
	 * hd is the only numeric field; every other value, including llnum, is kept as a string.
	 */
	private int hd;

	public String getZxId() {
		return zxId;
	}

	public void setZxId(String zxId) {
		this.zxId = zxId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLlnum() {
		return llnum;
	}

	public void setLlnum(String llnum) {
		this.llnum = llnum;
	}

	public String getZixunDate() {
		return zixunDate;
	}

	public void setZixunDate(String zixunDate) {
		this.zixunDate = zixunDate;
	}

	public String getZixunTitle() {
		return zixunTitle;
	}

	public void setZixunTitle(String zixunTitle) {
		this.zixunTitle = zixunTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getZixunContent() {
		return zixunContent;
	}

	public void setZixunContent(String zixunContent) {
		this.zixunContent = zixunContent;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getZxtypeId() {
		return zxtypeId;
	}

	public void setZxtypeId(String zxtypeId) {
		this.zxtypeId = zxtypeId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getZixunpersonName() {
		return zixunpersonName;
	}

	public void setZixunpersonName(String zixunpersonName) {
		this.zixunpersonName = zixunpersonName;
	}

	public String getXs() {
		return xs;
	}

	public void setXs(String xs) {
		this.xs = xs;
	}

	public int getHd() {
		return hd;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}
}
