/*
 * Holds 19 String properties as a mutable JavaBean, each behind a plain getter and setter with no
 * validation. No constructor assigns them, so all start null. Many names match fields in UserInfo
 * and Tjls, but this class provides no conversion between these types. Copying between them goes
 * one property at a time.
 */
package com.brarafen.ggfl.entity;

/**
 * Not Serializable, and with no equals or hashCode, so two instances compare equal only when they
 * are the same object.
 */
public class Swsls {
    private String deptName;
    private String scarea;
    private String icon;          //个人头像
    private String hp;
    private String nx;
    private String zhicheng;
    private String zhiyeNo;
    private String email;
    /**
     * Any text is accepted, including null or an empty string; the class enforces no set of
     * allowed values.
     */
    private String sex;
    private String peopleType;
    /**
     * Phone numbers are Strings, so leading zeros, spaces and separators are kept exactly as set.
     */
    private String mobileNo;
    private String cn;
    private String userName;
    private String userId;
    private String userLoginId;
    /**
     * A plain text id, not checked against anything else in this class.
     */
    private String areaId;
    private String bzrs;
    /**
     * Stored as text, like mobileNo, with no format check.
     */
    private String deptTelNo;
    private String deptAddr;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getScarea() {
        return scarea;
    }

    public void setScarea(String scarea) {
        this.scarea = scarea;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getZhiyeNo() {
        return zhiyeNo;
    }

    public void setZhiyeNo(String zhiyeNo) {
        this.zhiyeNo = zhiyeNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBzrs() {
        return bzrs;
    }

    public void setBzrs(String bzrs) {
        this.bzrs = bzrs;
    }

    public String getDeptTelNo() {
        return deptTelNo;
    }

    public void setDeptTelNo(String deptTelNo) {
        this.deptTelNo = deptTelNo;
    }

    public String getDeptAddr() {
        return deptAddr;
    }

    public void setDeptAddr(String deptAddr) {
        this.deptAddr = deptAddr;
    }
}
