/*
 * Holds one record as string properties reached through getters and setters, with no logic or
 * validation of its own. Fields are declared in three places: the top block, xs, and the combined
 * ipaddr and isAnswer line. All of them are ordinary private instance fields and behave alike. The
 * class is Serializable with no declared serialVersionUID, so the JVM computes one from the class
 * structure and any field change alters it.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

public class Zxhf implements Serializable {
    private String date;

    /**
     * llnum is stored as text even though it reads like a count. Incrementing or sorting it
     * numerically needs a parse first, because string order puts "10" before "9".
     */
    private String llnum;
    private String huifuContent;
    private String rjtypeId;
    private String zixunDate;
    private String py;
    private String zixunTitle;
    private String type;
    private String zixunContent;
    private String userId;
    /**
     * isSh and isJj, like isAnswer, are flag-like strings. Compare them with equals, and expect
     * null when they are unset.
     */
    private String isSh;
    private String namespace;
    private String zxtypeId;
    private String personId;
    private String zixunpersonName;
    private String zxId;
    private String isJj;

    public String getZxId() {
        return zxId;
    }

    public void setZxId(String zxId) {
        this.zxId = zxId;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getXs() {
        return xs;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    public String getIsJj() {
        return isJj;
    }

    public void setIsJj(String isJj) {
        this.isJj = isJj;
    }

    /**
     * xs is declared between accessors but is a normal field. The getter and setter above refer to
     * it no matter where it is declared.
     */
    private String xs;

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    /**
     * This one declaration creates two separate String fields, ipaddr and isAnswer, and both start
     * as null.
     */
    private String ipaddr,isAnswer;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLlnum() {
        return llnum;
    }

    public void setLlnum(String llnum) {
        this.llnum = llnum;
    }

    public String getHuifuContent() {
        return huifuContent;
    }

    public void setHuifuContent(String huifuContent) {
        this.huifuContent = huifuContent;
    }

    public String getRjtypeId() {
        return rjtypeId;
    }

    public void setRjtypeId(String rjtypeId) {
        this.rjtypeId = rjtypeId;
    }

    public String getZixunDate() {
        return zixunDate;
    }

    public void setZixunDate(String zixunDate) {
        this.zixunDate = zixunDate;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getZixunTitle() {
        return zixunTitle;
    }

    public void setZixunTitle(String zixunTitle) {
        this.zixunTitle = zixunTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZixunContent() {
        return zixunContent;
    }

    public void setZixunContent(String zixunContent) {
        this.zixunContent = zixunContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsSh() {
        return isSh;
    }

    public void setIsSh(String isSh) {
        this.isSh = isSh;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getZxtypeId() {
        return zxtypeId;
    }

    public void setZxtypeId(String zxtypeId) {
        this.zxtypeId = zxtypeId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getZixunpersonName() {
        return zixunpersonName;
    }

    public void setZixunpersonName(String zixunpersonName) {
        this.zixunpersonName = zixunpersonName;
    }
}
