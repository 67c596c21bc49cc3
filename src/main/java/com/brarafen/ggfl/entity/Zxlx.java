/*
 * Holds one entry made of string ids (zxtypeId, parentId), name and content text, an int orderNo
 * and a boolean isChecked selection flag, with no logic beyond storing values. Unlike Ywcl and
 * Zxhf, it does not implement Serializable.
 */
package com.brarafen.ggfl.entity;

public class Zxlx {

	private boolean isChecked;
	private String date;
	private String typeContent;
	private int orderNo;
	private String typeName;
	private String zxtypeId;
	private String py;
	private String ipaddr;
	private String parentId;
	
	/**
	 * Every string starts as null and orderNo as 0, and the entry starts unchecked.
	 */
	public Zxlx() {
		isChecked=false;
	}
	
	/**
	 * The parameter order differs from the field order and puts isChecked last, so positional
	 * calls must follow this list; for example, orderNo is the third argument.
	 */
	public Zxlx(String date, String typeContent, int orderNo, String typeName, String zxtypeId,
                String py, String ipaddr, String parentId, boolean isChecked) {
		this.date = date;
		this.typeContent = typeContent;
		this.orderNo = orderNo;
		this.typeName = typeName;
		this.zxtypeId = zxtypeId;
		this.py = py;
		this.ipaddr = ipaddr;
		this.parentId = parentId;
		this.isChecked = isChecked;
	}
	
	
	/**
	 * The accessor pair is named isChecked/setChecked, so bean tools see the property as
	 * "checked".
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTypeContent() {
		return typeContent;
	}
	public void setTypeContent(String typeContent) {
		this.typeContent = typeContent;
	}
	public int getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getZxtypeId() {
		return zxtypeId;
	}
	public void setZxtypeId(String zxtypeId) {
		this.zxtypeId = zxtypeId;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public String getIpaddr() {
		return ipaddr;
	}
	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	
	
}
