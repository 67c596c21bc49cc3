package com.beldetec.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One item of a travel web column: title, HTML content, head image URL, the item's fields (keys
 * in angle brackets, such as "<联系电话>") and its date.
 */
public class Msg_WebContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String headImg;
	private Map<String, String> map;
	private long date;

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

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
