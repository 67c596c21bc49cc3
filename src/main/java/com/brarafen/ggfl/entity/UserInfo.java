/*
 * Holds a large set of String properties for one user as a mutable, Serializable JavaBean. Each
 * property is read and written through its own getter and setter, with no check or conversion.
 * Every field starts null except tjsStatus, which starts as "1". Several similar names are
 * distinct fields: flag and falg, mobile, mobileNo and homeMobileNo, and the password fields.
 * Filling one of them leaves the others at their own values.
 */
package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * No field is transient, so default Java serialization writes every field of the object.
 */
public class UserInfo implements Serializable {
    private String flag,cn,bzrs,userId,userName,mobileNo,zhiyeNo,icon,deptFaxNo,zhicheng;
    /**
     * tjsStatus is the only field with an initializer, so a fresh instance returns "1" from
     * getTjsStatus while every other getter returns null.
     */
    private String currentPassword,jlcontent,cfcontent,zystatus,role,date,deptName,tjsStatus = "1",grjj,hp,scarea,deptTelNo;
    private String zcDate,weixin,msn,comment,idcardNo,personName,personId,tjsTrueName,deptAddr,deptPostNo,homePostNo,tjsUserName,userLoginId,nickName,qq;
    /**
     * tjsstatus, with a lowercase s, is a separate field from tjsStatus; getTjsStatus and
     * setTjsStatus read and write only the camel-case field.
     */
    private String homeTelNo,homeFaxNo,areaId,sex,nx,tjsId,falg,email,homeAddr,jzDeptAndNo,kjdzxlx,khfzxlx,tjsstatus,ipaddr,py,tjsPasswordMd5,
                    createId,passWord,namespace,homeMobileNo,mobile,kckzxlx,menus;

    /**
     * Backed by mobile, which is distinct from mobileNo and homeMobileNo.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Reads falg, not flag; getFlag and setFlag use a different field, so a value set through one
     * pair is never seen through the other.
     */
    public String getFalg() {
        return falg;
    }

    public void setFalg(String falg) {
        this.falg = falg;
    }

    /**
     * The explicit super() only runs Object's constructor; the field initializers still apply,
     * leaving tjsStatus at "1".
     */
    public UserInfo() {
        super();
    }

    /**
     * date and zcDate are separate text fields, and no date format is checked on either.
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

    public String getGrjj() {
        return grjj;
    }

    public void setGrjj(String grjj) {
        this.grjj = grjj;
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

    /**
     * Returned as one string; the class does not split it into department and number parts.
     */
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

    /**
     * Stored as text, so no length or checksum test is applied here.
     */
    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Any text is accepted; no fixed set of roles is enforced in this class.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCfcontent() {
        return cfcontent;
    }

    public void setCfcontent(String cfcontent) {
        this.cfcontent = cfcontent;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getZystatus() {
        return zystatus;
    }

    public void setZystatus(String zystatus) {
        this.zystatus = zystatus;
    }

    /**
     * currentPassword, passWord and tjsPasswordMd5 are three independent fields; setting one does
     * not update the others.
     */
    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getJlcontent() {
        return jlcontent;
    }

    public void setJlcontent(String jlcontent) {
        this.jlcontent = jlcontent;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getTjsPasswordMd5() {
        return tjsPasswordMd5;
    }


    /**
     * Stores the given string unchanged; no hashing happens here, so callers must pass the digest
     * they want kept.
     */
    public void setTjsPasswordMd5(String tjsPasswordMd5) {
        this.tjsPasswordMd5 = tjsPasswordMd5;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getTjsId() {
        return tjsId;
    }

    public void setTjsId(String tjsId) {
        this.tjsId = tjsId;
    }

    public String getTjsUserName() {
        return tjsUserName;
    }

    public void setTjsUserName(String tjsUserName) {
        this.tjsUserName = tjsUserName;
    }

    public String getTjsStatus() {
        return tjsStatus;
    }

    /**
     * Accepts any string, including null, which replaces the default "1" for all later reads.
     */
    public void setTjsStatus(String tjsStatus) {
        this.tjsStatus = tjsStatus;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getZcDate() {
        return zcDate;
    }

    public void setZcDate(String zcDate) {
        this.zcDate = zcDate;
    }

    public String getTjsTrueName() {
        return tjsTrueName;
    }

    public void setTjsTrueName(String tjsTrueName) {
        this.tjsTrueName = tjsTrueName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKckzxlx() {
        return kckzxlx;
    }

    public void setKckzxlx(String kckzxlx) {
        this.kckzxlx = kckzxlx;
    }

    /**
     * Returned as one string; any list structure inside it is left to callers to parse.
     */
    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public String getKjdzxlx() {
        return kjdzxlx;
    }

    public void setKjdzxlx(String kjdzxlx) {
        this.kjdzxlx = kjdzxlx;
    }

    public String getKhfzxlx() {
        return khfzxlx;
    }

    public void setKhfzxlx(String khfzxlx) {
        this.khfzxlx = khfzxlx;
    }
}
