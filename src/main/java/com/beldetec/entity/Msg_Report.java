/*
 * Plain Serializable bean with one getter and one setter per field.
 */
package com.beldetec.entity;

import java.io.Serializable;

/**
 * A visitor's submitted article: title, content, date (milliseconds) and the sender's department.
 */
public class Msg_Report implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private long date;
	private String deptFrom;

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

	public long getDate() {
		return date;
	}

	/**
	 * Takes a boxed Long but stores a primitive long, so passing null throws NullPointerException
	 * on unboxing.
	 */
	public void setDate(Long date) {
		this.date = date;
	}

	public String getDeptFrom() {
		return deptFrom;
	}

	public void setDeptFrom(String deptFrom) {
		this.deptFrom = deptFrom;
	}
}
