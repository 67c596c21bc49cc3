/*
 * Serializable data holder whose every value is a String with a plain getter and setter and no
 * checks or conversion, so whatever a caller stores comes back unchanged and unset fields read as
 * null. Most values come in numbered pairs such as Sex1/Sex2, Name1/Name2, Age1/Age2,
 * Address1/Address2, Contact1/Contact2, National1/National2 and Job1/Job2. Alongside them sit App1
 * through App5 and single fields like Title, Content, State, Reply and UpdateTime. No method reads
 * one field to set another, so the fields can be filled in any order.
 */
package com.brarafen.ggfl.activity.wytj;

import java.io.Serializable;

public class Wytj_wd_scEntity implements Serializable {
    /**
     * Fields are declared next to their accessors rather than grouped. Their capitalised names
     * differ from the bean property names the getters imply (getSex2 gives the property sex2),
     * which matters to any tool that maps by field name rather than by accessor.
     */
    private String Sex2;

    public String getSex2() {
        return Sex2;
    }

    public void setSex2(String value) {
        this.Sex2 = value;
    }

    private String App5;

    public String getApp5() {
        return App5;
    }

    public void setApp5(String value) {
        this.App5 = value;
    }

    private String Guid;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String value) {
        this.Guid = value;
    }

    private String Sex1;

    public String getSex1() {
        return Sex1;
    }

    public void setSex1(String value) {
        this.Sex1 = value;
    }

    private String App4;

    public String getApp4() {
        return App4;
    }

    public void setApp4(String value) {
        this.App4 = value;
    }

    private String App3;

    public String getApp3() {
        return App3;
    }

    public void setApp3(String value) {
        this.App3 = value;
    }

    private String App2;

    public String getApp2() {
        return App2;
    }

    public void setApp2(String value) {
        this.App2 = value;
    }

    private String App1;

    public String getApp1() {
        return App1;
    }

    public void setApp1(String value) {
        this.App1 = value;
    }

    private String Job2;

    public String getJob2() {
        return Job2;
    }

    public void setJob2(String value) {
        this.Job2 = value;
    }

    private String Job1;

    public String getJob1() {
        return Job1;
    }

    public void setJob1(String value) {
        this.Job1 = value;
    }

    /**
     * Both id and Guid are kept as separate strings and nothing here links them, so setting one
     * leaves the other untouched.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String National2;

    public String getNational2() {
        return National2;
    }

    public void setNational2(String value) {
        this.National2 = value;
    }

    private String Name1;

    public String getName1() {
        return Name1;
    }

    public void setName1(String value) {
        this.Name1 = value;
    }

    private String Name2;

    public String getName2() {
        return Name2;
    }

    public void setName2(String value) {
        this.Name2 = value;
    }

    private String National1;

    public String getNational1() {
        return National1;
    }

    public void setNational1(String value) {
        this.National1 = value;
    }

    private String Apper;

    public String getApper() {
        return Apper;
    }

    public void setApper(String value) {
        this.Apper = value;
    }

    private String Address2;

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String value) {
        this.Address2 = value;
    }

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    private String Material;

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String value) {
        this.Material = value;
    }

    private String Address1;

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String value) {
        this.Address1 = value;
    }

    /**
     * Ages are text, not numbers: a value such as "abc" is stored as readily as "30", so callers
     * must parse and check the value before doing arithmetic with it.
     */
    private String Age2;

    public String getAge2() {
        return Age2;
    }

    public void setAge2(String value) {
        this.Age2 = value;
    }

    private String Age1;

    public String getAge1() {
        return Age1;
    }

    public void setAge1(String value) {
        this.Age1 = value;
    }

    private String Contact2;

    public String getContact2() {
        return Contact2;
    }

    public void setContact2(String value) {
        this.Contact2 = value;
    }

    private String Meder;

    public String getMeder() {
        return Meder;
    }

    public void setMeder(String value) {
        this.Meder = value;
    }

    private String Contact1;

    public String getContact1() {
        return Contact1;
    }

    public void setContact1(String value) {
        this.Contact1 = value;
    }

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String value) {
        this.Content = value;
    }

    /**
     * State is free text as well; no set of allowed values is enforced here.
     */
    private String State;

    public String getState() {
        return State;
    }

    public void setState(String value) {
        this.State = value;
    }

    /**
     * UpdateTime has no date type or format, so if it is compared as a string, "9" sorts after
     * "10".
     */
    private String UpdateTime;

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String value) {
        this.UpdateTime = value;
    }

    private String Reply;

    public String getReply() {
        return Reply;
    }

    public void setReply(String value) {
        this.Reply = value;
    }
}
