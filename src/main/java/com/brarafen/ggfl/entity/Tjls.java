/*
 * Holds eleven String properties plus a boolean selection flag. Because it implements
 * Serializable, instances can be written through Java object serialization. The String values
 * arrive either through the eleven-argument constructor or one setter at a time, and the getters
 * return them as stored.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

public class Tjls implements Serializable {
    private String deptName,areaId,scarea,bzrs;
    private String icon;					     //个人头像
    private String hp,nx,zhiyeNo,cn,userName,userId;
    /**
     * Starts false and neither constructor sets it, so every new instance is unselected until
     * setSelect(true) is called.
     */
    private boolean isSelect=false;



    /**
     * Leaves every String field null and isSelect false.
     */
    public Tjls() {

    }

    /**
     * Arguments are positional and all Strings. zhiyeNo comes before hp and nx here, unlike the
     * field declaration order, so swapped arguments still compile and land in the wrong fields.
     */
    public Tjls(String deptName, String areaId, String scarea, String bzrs, String icon, String zhiyeNo, String hp, String nx, String cn, String userName, String userId) {
        this.deptName = deptName;
        this.areaId = areaId;
        this.scarea = scarea;
        this.bzrs = bzrs;
        this.icon = icon;
        this.zhiyeNo = zhiyeNo;
        this.hp = hp;
        this.nx=nx;
        this.cn=cn;
        this.userName=userName;
        this.userId=userId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getScarea() {
        return scarea;
    }

    public void setScarea(String scarea) {
        this.scarea = scarea;
    }

    public String getBzrs() {
        return bzrs;
    }

    public void setBzrs(String bzrs) {
        this.bzrs = bzrs;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getZhiyeNo() {
        return zhiyeNo;
    }

    public void setZhiyeNo(String zhiyeNo) {
        this.zhiyeNo = zhiyeNo;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getNx() {
        return nx;
    }

    public void setNx(String nx) {
        this.nx = nx;
    }


    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Named isSelect and setSelect, so JavaBean introspection exposes this as a boolean property
     * called select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
