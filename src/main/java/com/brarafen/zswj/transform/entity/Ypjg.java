package com.brarafen.zswj.transform.entity;

import java.io.Serializable;

/**
 * A drug price notice, read by Gson from the drug price list; type "WebContent" is a portal page.
 */
public class Ypjg implements Serializable {

	private String id;
	private String title;
	private String publishDate;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getType() {
		return type;
	}
}
