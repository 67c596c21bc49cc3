/*
 * Serializable holder for one consultation type, filled by Gson from the server's JSON array by
 * field name. Being serializable lets a whole entry travel in an Intent bundle. The main screen
 * uses typeName to choose the next screen and passes zxtypeId on as the type id.
 */
package com.brarafen.ggfl.activity.wyzx;

import java.io.Serializable;

public class WyzxBean2 implements Serializable{
	private String date;
	private String typeContent;
	private int orderNo;
	private String typeName;
	private String zxtypeId;
	private String py;
	private String ipaddr;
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
	
	

}
