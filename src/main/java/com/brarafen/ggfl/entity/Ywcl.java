/*
 * Holds one record as plain string properties that callers fill and read through bean-style
 * getters and setters, with no logic, checks or derived values. Every field is a String, including
 * those that look like dates, amounts, counts or flags, so any parsing, formatting or comparison
 * is left to the code that uses the object. The class is Serializable and declares no
 * serialVersionUID, so the JVM derives one from the class shape, and adding, removing or renaming
 * a field changes it.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * Each property starts as null and stays null until its setter runs. No getter substitutes a
 * default, so callers must handle null for any field the source did not supply.
 */
public class Ywcl implements Serializable {
    private String yzId;
    private String yyh;
    private String title;
    private String hfcontent;
    private String mobile;
    /**
     * Date-like fields such as date, jzDate, fbDate, hfDate and yyDate hold whatever text they
     * were given. Nothing here checks their format, so two values compare only as strings.
     */
    private String syday;
    private String date;
    private String jzDate;
    private String py;
    private String userId;
    private String content;
    private String wtId;
    /**
     * saMoney is text, not a number, so arithmetic needs an explicit parse first. For example,
     * Double.parseDouble("12.5") gives 12.5, while non-numeric text throws NumberFormatException.
     */
    private String saMoney;
    private String zxtypeId;
    private String fbDate;
    private String personId;
    private String dlType;
    private String id;
    private String ipaddr;
    private String status;
    private String huifuContent;
    private String yysd;
    private String hfDate;
    private String typeId;
    private String yyDate;
    private String gzId;
    /**
     * isAnswer and status are strings too, so a flag test must compare text with equals rather
     * than ==, which compares references.
     */
    private String isAnswer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYzId() {
        return yzId;
    }

    public void setYzId(String yzId) {
        this.yzId = yzId;
    }

    public String getYyh() {
        return yyh;
    }

    public void setYyh(String yyh) {
        this.yyh = yyh;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHfcontent() {
        return hfcontent;
    }

    public void setHfcontent(String hfcontent) {
        this.hfcontent = hfcontent;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSyday() {
        return syday;
    }

    public void setSyday(String syday) {
        this.syday = syday;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getJzDate() {
        return jzDate;
    }

    public void setJzDate(String jzDate) {
        this.jzDate = jzDate;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWtId() {
        return wtId;
    }

    public void setWtId(String wtId) {
        this.wtId = wtId;
    }

    public String getSaMoney() {
        return saMoney;
    }

    public void setSaMoney(String saMoney) {
        this.saMoney = saMoney;
    }

    public String getZxtypeId() {
        return zxtypeId;
    }

    public void setZxtypeId(String zxtypeId) {
        this.zxtypeId = zxtypeId;
    }

    public String getFbDate() {
        return fbDate;
    }

    public void setFbDate(String fbDate) {
        this.fbDate = fbDate;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getDlType() {
        return dlType;
    }

    public void setDlType(String dlType) {
        this.dlType = dlType;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHuifuContent() {
        return huifuContent;
    }

    public void setHuifuContent(String huifuContent) {
        this.huifuContent = huifuContent;
    }

    public String getYysd() {
        return yysd;
    }

    public void setYysd(String yysd) {
        this.yysd = yysd;
    }

    public String getHfDate() {
        return hfDate;
    }

    public void setHfDate(String hfDate) {
        this.hfDate = hfDate;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getYyDate() {
        return yyDate;
    }

    public void setYyDate(String yyDate) {
        this.yyDate = yyDate;
    }

    public String getGzId() {
        return gzId;
    }

    public void setGzId(String gzId) {
        this.gzId = gzId;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getJdId() {
        return jdId;
    }

    public void setJdId(String jdId) {
        this.jdId = jdId;
    }

    /**
     * jdId is declared after the accessors, but it is an ordinary instance field like the others.
     * Its place in the source has no effect on behaviour.
     */
    private  String jdId;

}
