/*
 * Holds one provider record as plain mutable state: identifiers, name, contact details, address,
 * type, scale, license and service text. Every field has exactly one getter and one setter.
 * Callers fill the record through the setters and read it back through the getters. The class has
 * no behavior beyond storing values.
 */
package com.brarafen.ggfl.fragment;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException. All fields are String or int, so default serialization
 * covers the whole state.
 */
public class LawFirmBean implements Serializable {
    private String areaId;// 商家区属
    private String bmjj;// 简介
    /**
     * Kept as raw text with no format parsed or checked; startDate and endDate work the same way.
     */
    private String date;
    private String deptAddress;// 单位地址
    private String deptFax;// 传真
    /**
     * Nothing here enforces uniqueness, and equals and hashCode are not overridden, so two beans
     * with the same deptId are still distinct keys in sets and maps.
     */
    private String deptId;// 法律援助商家ID
    private String deptIndustry;// 法律援助商家所属行业
    private String deptName;// 法律援助商家名称
    private String deptPhoneNo;// 电话
    private String deptType;// 单位类型
    private String endDate;
    private String fullName;// 缩写
    private String fwarea;
    private String fzr;// 负责人/经理
    private String icon;// 小信息图标地址
    private String image;
    private String ipaddr;
    private String lsgm;// 规模
    private String lstype;
    private String namespace;// 命名空间代码
    /**
     * This is the only primitive field, so it reads 0 until set, while every String field reads
     * null.
     */
    private int orderNo;
    private String owner;
    /**
     * Only the id string is held, never a reference to a parent bean, so resolving it is up to the
     * caller.
     */
    private String parentId;// 上级法律援助商家ID
    private String py;
    private String startDate;
    private String type;// 法律援助商家类型
    private String usersEdit;
    private String usersView;
    private String xkNo;// 许可证
    private String zgsfj;// 直管市分局
    private String zsfs;// 提供的服务

    /**
     * Getters return the stored reference directly; Strings are immutable, so callers cannot alter
     * the bean through them.
     */
    public String getDate() {
        return date;
    }

    /**
     * Setters store the value as given, with no validation or trimming, so null and empty strings
     * pass straight through.
     */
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
     * Returns 0 both when the value was never set and when it was set to 0, so callers cannot tell
     * these apart.
     */
    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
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

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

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
}
