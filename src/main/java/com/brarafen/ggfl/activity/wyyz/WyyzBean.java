/*
 * Serializable record of one application form. Every value is a String except picPaths, and every
 * field starts null. Getters and setters store and return values as given with no checks. Fields
 * are package-private, so classes in this package can read them directly.
 */
package com.brarafen.ggfl.activity.wyyz;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming a
 * field makes instances serialized before that change fail to deserialize.
 */
public class WyyzBean implements Serializable{
    String sqrName;
    //申请人姓名
    String sex;
    //	性别
    String birthDate;
    //	出生日期
    String race;
    //	民族
    String idcardNo;
    //	身份证号
    String hjarea;
    //	户籍地
    String companyName;
    //	工作单位
    String tel;
    //	移动电话
    String jzarea;
    //	居住地
    String yzbm;
    //	邮政编码
    String edu;
    //	教育程度
    String personType;
    //  申请人类别
    String ptypeState;
      /**
       * Status is kept as free text; nothing here restricts its values.
       */
      String sqState;
    //  申请状态
      String jthjsr;
      /**
       * Income values are stored as text and never computed here, so any sum must be formatted by
       * the caller.
       */
      String rjsr;
    //	人均收入
      String fc;
    //	房产
      String fcts;
    //	房产套数
      String fcarea;
    //	房产面积
      String car;
    //	车产
      String zc;
      String zdzc;
      /**
       * A single String, separate from any PersonIncomeBean objects; nothing here builds or parses
       * it.
       */
      String perMember;
      /**
       * ArrayList is serializable, so the paths travel with the bean; null is also allowed.
       */
      ArrayList<String> picPaths;

    /**
     * Returns the stored list itself, so changes by the caller show up in this bean.
     */
    public ArrayList<String> getPicPaths() {
        return picPaths;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPicPaths(ArrayList<String> picPaths) {
        this.picPaths = picPaths;
    }

    public String getPerMember() {
        return perMember;
    }

    public void setPerMember(String perMember) {
        this.perMember = perMember;
    }

    public String getSqrName() {
        return sqrName;
    }

    public void setSqrName(String sqrName) {
        this.sqrName = sqrName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public String getHjarea() {
        return hjarea;
    }

    public void setHjarea(String hjarea) {
        this.hjarea = hjarea;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getJzarea() {
        return jzarea;
    }

    public void setJzarea(String jzarea) {
        this.jzarea = jzarea;
    }

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getPtypeState() {
        return ptypeState;
    }

    public void setPtypeState(String ptypeState) {
        this.ptypeState = ptypeState;
    }

    public String getSqState() {
        return sqState;
    }

    public void setSqState(String sqState) {
        this.sqState = sqState;
    }

    public String getJthjsr() {
        return jthjsr;
    }

    public void setJthjsr(String jthjsr) {
        this.jthjsr = jthjsr;
    }

    public String getRjsr() {
        return rjsr;
    }

    public void setRjsr(String rjsr) {
        this.rjsr = rjsr;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getFcts() {
        return fcts;
    }

    public void setFcts(String fcts) {
        this.fcts = fcts;
    }

    public String getFcarea() {
        return fcarea;
    }

    public void setFcarea(String fcarea) {
        this.fcarea = fcarea;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getZdzc() {
        return zdzc;
    }

    public void setZdzc(String zdzc) {
        this.zdzc = zdzc;
    }
}
