/*
 * Carries one record of 36 String properties as a mutable JavaBean. Each private field has a
 * public getter that returns the stored reference and a setter that overwrites it with no check or
 * conversion. The class has only the implicit no-argument constructor, so every field starts null.
 * Readers must therefore handle null for any property that has not been set. Dates, ids, phone
 * numbers and order values are all kept as text, not parsed types.
 */
package com.brarafen.ggfl.entity;

/**
 * Does not implement Serializable, unlike Tjls and UserInfo, and defines no equals, hashCode or
 * toString. Two instances holding identical values are therefore unequal under equals, and Java
 * object serialization cannot write this class as is.
 */
public class Lvsuo {

    /**
     * All 36 fields share one declaration, so each is a String with no initializer. A field added
     * here becomes a bean property only once it also gets its own getter and setter.
     */
    private String deptName,deptId,deptAddress,deptPhoneNo,fzr,
            endDate,startDate,owner,zsfs,ipaddr,
            orderNo,lsgm,zgsfj,usersView,
            icon,date,jl,py,type,
            lstype,usersEdit,xkNo,image,deptFax,
            deptIndustry,bmjj,fullName,
            namespace,fwarea,areaId,deptType,parentId,zystatus,cf,jlcontent,cfcontent;


    /**
     * Returns the raw date text; no pattern is enforced, so a caller that parses it must handle
     * null and whatever format the setter received.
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

    public String getUsersView() {
        return usersView;
    }

    public void setUsersView(String usersView) {
        this.usersView = usersView;
    }

    public String getEndDate() {
        return endDate;
    }
    /**
     * Accepts any text, including a value earlier than startDate or an empty string; the class
     * never compares startDate and endDate.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getDeptPhoneNo() {
        return deptPhoneNo;
    }
    public void setDeptPhoneNo(String deptPhoneNo) {
        this.deptPhoneNo = deptPhoneNo;
    }
    public String getPy() {
        return py;
    }
    public void setPy(String py) {
        this.py = py;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getZgsfj() {
        return zgsfj;
    }
    public void setZgsfj(String zgsfj) {
        this.zgsfj = zgsfj;
    }
    public String getFwarea() {
        return fwarea;
    }
    public void setFwarea(String fwarea) {
        this.fwarea = fwarea;
    }
    public String getLstype() {
        return lstype;
    }
    public void setLstype(String lstype) {
        this.lstype = lstype;
    }
    public String getIpaddr() {
        return ipaddr;
    }
    /**
     * Stored exactly as given; no address format is checked, so an empty or malformed value comes
     * back unchanged from getIpaddr.
     */
    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getFzr() {
        return fzr;
    }
    public void setFzr(String fzr) {
        this.fzr = fzr;
    }
    public String getLsgm() {
        return lsgm;
    }
    public void setLsgm(String lsgm) {
        this.lsgm = lsgm;
    }
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    /**
     * Kept as a String, so a caller that sorts on it with String.compareTo orders "10" before "9",
     * because the first characters '1' and '9' are compared first.
     */
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getBmjj() {
        return bmjj;
    }
    public void setBmjj(String bmjj) {
        this.bmjj = bmjj;
    }
    public String getDeptId() {
        return deptId;
    }
    /**
     * Nothing here checks that the id is unique or that another record's parentId refers to it.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
    public String getFullName() {
        return fullName;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    /**
     * Independent of type and lstype; setting one of the three leaves the other two unchanged.
     */
    public String getDeptType() {
        return deptType;
    }
    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getXkNo() {
        return xkNo;
    }
    public void setXkNo(String xkNo) {
        this.xkNo = xkNo;
    }
    public String getParentId() {
        return parentId;
    }
    /**
     * Not checked against any deptId, and it may equal this record's own deptId; any tree built
     * from parentId must guard against that itself.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getDeptFax() {
        return deptFax;
    }
    public void setDeptFax(String deptFax) {
        this.deptFax = deptFax;
    }

    public String getDeptIndustry() {
        return deptIndustry;
    }

    public void setDeptIndustry(String deptIndustry) {
        this.deptIndustry = deptIndustry;
    }

    /**
     * Returned as one string with no splitting or parsing, the same as usersView.
     */
    public String getUsersEdit() {
        return usersEdit;
    }
    public void setUsersEdit(String usersEdit) {
        this.usersEdit = usersEdit;
    }
    public String getAreaId() {
        return areaId;
    }
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDeptAddress() {
        return deptAddress;
    }
    public void setDeptAddress(String deptAddress) {
        this.deptAddress = deptAddress;
    }

    public String getNamespace() {
        return namespace;
    }
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getZsfs() {
        return zsfs;
    }
    public void setZsfs(String zsfs) {
        this.zsfs = zsfs;
    }

    public String getJl() {
        return jl;
    }
    public void setJl(String jl) {
        this.jl = jl;
    }

    /**
     * cf and cfcontent are separate fields, as are jl and jlcontent; setting one field of a pair
     * does not fill or clear the other.
     */
    public String getCfcontent() {
        return cfcontent;
    }
    public void setCfcontent(String cfcontent) {
        this.cfcontent = cfcontent;
    }

    public String getZystatus() {
        return zystatus;
    }

    /**
     * Any string is accepted, including null; no fixed set of status values is enforced here.
     */
    public void setZystatus(String zystatus) {
        this.zystatus = zystatus;
    }

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public String getJlcontent() {
        return jlcontent;
    }

    public void setJlcontent(String jlcontent) {
        this.jlcontent = jlcontent;
    }
}
