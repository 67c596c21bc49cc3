/*
 * Serializable record of 35 String fields with plain getters and setters. Each field is null until
 * set, and the only constructor is the implicit no-argument one, so instances are filled field by
 * field. Because it implements Serializable, an instance can travel in an Intent or Bundle as a
 * Serializable extra.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class Lvshi implements Serializable {
    /**
     * No field is transient, currentPassword included, so default serialization writes all 35
     * values.
     */
    private String date ;
    private String deptName ;
    private String homeTelNo ;
    private String scarea ;
    private String hp ;
    private String msn ;
    private String py ;
    /**
     * Home and department contact details are kept in parallel pairs (homeAddr/deptAddr,
     * homeTelNo/deptTelNo, homeFaxNo/deptFaxNo, homePostNo/deptPostNo), and mobileNo is separate
     * from homeMobileNo; nothing here falls back from one to the other when a value is null.
     */
    private String homeAddr ;
    private String zhicheng ;
    private String qq ;
    private String nickName ;
    private String createId ;
    private String bzrs ;
    private String deptAddr ;
    private String deptFaxNo ;
    private String homeFaxNo ;
    /**
     * icon is a String here, while FunctionModule keeps its icon as an int, so moving a value
     * between the two needs a conversion.
     */
    private String icon ;
    private String nx ;
    private String homePostNo ;
    private String zhiyeNo ;
    /**
     * email is stored exactly as set, with no format check.
     */
    private String email ;
    private String homeMobileNo ;
    /**
     * sex is free text, and no set of allowed values is enforced.
     */
    private String sex ;
    private String jzDeptAndNo ;
    private String mobileNo ;
    private String cn ;
    private String userName ;
    /**
     * userId, userLoginId and createId are three independent strings, and setting one does not
     * update the others.
     */
    private String userId ;
    private String currentPassword ;
    private String userLoginId ;
    /**
     * namespace here and the namespace field of Jdwd are unrelated as far as this code goes;
     * nothing links the two.
     */
    private String areaId ;
    private String namespace ;
    private String deptPostNo ;
    private String deptTelNo ;
    private String comment ;

    /**
     * Getters return the stored reference unchanged, and setters accept any value, null included,
     * with no trimming or validation.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHomeTelNo() {
        return homeTelNo;
    }

    public void setHomeTelNo(String homeTelNo) {
        this.homeTelNo = homeTelNo;
    }

    public String getScarea() {
        return scarea;
    }

    public void setScarea(String scarea) {
        this.scarea = scarea;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getBzrs() {
        return bzrs;
    }

    public void setBzrs(String bzrs) {
        this.bzrs = bzrs;
    }

    public String getDeptAddr() {
        return deptAddr;
    }

    public void setDeptAddr(String deptAddr) {
        this.deptAddr = deptAddr;
    }

    public String getDeptFaxNo() {
        return deptFaxNo;
    }

    public void setDeptFaxNo(String deptFaxNo) {
        this.deptFaxNo = deptFaxNo;
    }

    public String getHomeFaxNo() {
        return homeFaxNo;
    }

    public void setHomeFaxNo(String homeFaxNo) {
        this.homeFaxNo = homeFaxNo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNx() {
        return nx;
    }

    public void setNx(String nx) {
        this.nx = nx;
    }

    public String getHomePostNo() {
        return homePostNo;
    }

    public void setHomePostNo(String homePostNo) {
        this.homePostNo = homePostNo;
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

    public String getHomeMobileNo() {
        return homeMobileNo;
    }

    public void setHomeMobileNo(String homeMobileNo) {
        this.homeMobileNo = homeMobileNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJzDeptAndNo() {
        return jzDeptAndNo;
    }

    public void setJzDeptAndNo(String jzDeptAndNo) {
        this.jzDeptAndNo = jzDeptAndNo;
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

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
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

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getDeptPostNo() {
        return deptPostNo;
    }

    public void setDeptPostNo(String deptPostNo) {
        this.deptPostNo = deptPostNo;
    }

    public String getDeptTelNo() {
        return deptTelNo;
    }

    public void setDeptTelNo(String deptTelNo) {
        this.deptTelNo = deptTelNo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
