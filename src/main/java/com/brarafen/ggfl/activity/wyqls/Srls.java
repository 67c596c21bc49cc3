/*
 * Row model for a private lawyer service option, filled by Gson from JSON whose keys match the
 * field names; typeName and je are shown in the list, and typeId is sent on purchase.
 */
package com.brarafen.ggfl.activity.wyqls;

public class Srls {
	/**
	 * Local selection flag that SrlsAdapter keeps set on at most one item.
	 */
	private boolean isSelected = false;
	private String tianshu = "tianshu";
	private String jinqian = "jinqian";
	private String typeName;
	private String typeId;
	private String je;

	public Srls(String tianshu, String jinqian ) {
		this.tianshu = tianshu;
		this.jinqian = jinqian;
	}

	public String getTianshu() {
		return tianshu;
	}

	public void setTianshu(String tianshu) {
		this.tianshu = tianshu;
	}

	public String getJinqian() {
		return jinqian;
	}

	public void setJinqian(String jinqian) {
		this.jinqian = jinqian;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getJe() {
		return je;
	}

	public void setJe(String je) {
		this.je = je;
	}
}
