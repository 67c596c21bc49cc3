/*
 * Holds one flat record for several kinds of account replies and turns their JSON text into it.
 * Each static parser builds fresh instances and fills only the group of fields its reply carries,
 * leaving the rest null, so which getters mean anything depends on which parser made the object.
 * isLogin is the only parser with a side effect: it replaces the shared instance held by
 * SysApplication and carries over the password from the instance already there. The query parsers
 * return Object: an SmkInfo or a list of them on success, or the unchanged response string when
 * the JSON cannot be read, so callers must test the type.
 */
package com.beldetec.entity;

import com.beldetec.SysApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, so amounts, rates and dates are held as text, and no parser here
 * converts or checks them.
 */
public class SmkInfo implements Serializable {

    /**
     * None of the parsers in this class fill status or msg; they change only through their
     * setters.
     */
    private String status;
    /**
     * onlineNum is filled only by isLogin, from the login detail object.
     */
    private String onlineNum;

    /**
     * Filled only by LoanSearch, one instance per list entry, each from the JSON key with the same
     * name as the field.
     */
    private String hkzh;//还款账号
    private String fdyh;//放贷银行
    private String hkrq;//还款日期
    private String bj;//本金
    private String lx;//利息
    private String fx;//罚息
    private String fl;//复利
    private String bjye;//本金余额
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The home and department fields are filled only by isLogin, from the login detail object.
     */
    private String homeAddr;
    private String homeTelNo;

    private String deptName;
    private String deptTelNo;

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getHomeTelNo() {
        return homeTelNo;
    }

    public void setHomeTelNo(String homeTelNo) {
        this.homeTelNo = homeTelNo;
    }

    public String getDeptTelNo() {
        return deptTelNo;
    }

    public void setDeptTelNo(String deptTelNo) {
        this.deptTelNo = deptTelNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getHkzh() {
        return hkzh;
    }

    public void setHkzh(String hkzh) {
        this.hkzh = hkzh;
    }

    public String getFdyh() {
        return fdyh;
    }

    public void setFdyh(String fdyh) {
        this.fdyh = fdyh;
    }

    public String getHkrq() {
        return hkrq;
    }

    public void setHkrq(String hkrq) {
        this.hkrq = hkrq;
    }

    public String getBj() {
        return bj;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getFx() {
        return fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getBjye() {
        return bjye;
    }

    public void setBjye(String bjye) {
        this.bjye = bjye;
    }

    /**
     * Filled only by queryLoaninfo, whose JSON keys differ from these names: fwdz, fdrq, fdje,
     * dqyhke, dknx, dkbjye, hkzh and hkyh go, in that order, to xfdz, pmGive, pmFact, pmMonth,
     * pmqx, pmbjye, pmAccount and ocid.
     */
    private String xfdz;
    private String pmGive;
    private String pmFact;
    private String pmMonth;
    private String pmqx;
    private String pmbjye;
    private String pmAccount;
    private String ocid;

    public String getXfdz() {
        return xfdz;
    }

    public void setXfdz(String xfdz) {
        this.xfdz = xfdz;
    }

    public String getPmGive() {
        return pmGive;
    }

    public void setPmGive(String pmGive) {
        this.pmGive = pmGive;
    }

    public String getPmFact() {
        return pmFact;
    }

    public void setPmFact(String pmFact) {
        this.pmFact = pmFact;
    }

    public String getPmMonth() {
        return pmMonth;
    }

    public void setPmMonth(String pmMonth) {
        this.pmMonth = pmMonth;
    }

    public String getPmqx() {
        return pmqx;
    }

    public void setPmqx(String pmqx) {
        this.pmqx = pmqx;
    }

    public String getPmbjye() {
        return pmbjye;
    }

    public void setPmbjye(String pmbjye) {
        this.pmbjye = pmbjye;
    }

    public String getPmAccount() {
        return pmAccount;
    }

    public void setPmAccount(String pmAccount) {
        this.pmAccount = pmAccount;
    }

    public String getOcid() {
        return ocid;
    }

    public void setOcid(String ocid) {
        this.ocid = ocid;
    }

    /**
     * isLogin fills all of these; password is never read from JSON and is copied from the shared
     * instance instead. memberName and idCardNum are also filled by queryFundinfo and querySubsidy
     * (keys personName and idCard) and by queryLoaninfo (keys xm and sfzh).
     */
    private String cityMemberId;
    private String password;
    private String memberName;
    private String sex;
    private String mobile;
    private String email;
    private String cityCardNum;
    private String idCardNum;

    /**
     * No parser here fills oline. The fund fields come from queryFundinfo; fundAccount and company
     * are also filled by querySubsidy, which alone fills subsidyMonPay and subsidyBalance.
     */
    private String oline;//正常联机
    private String fundAccount;//公积金账户
    private String company;//所在单位
    private String feeState;//缴费状态
    private String salary;//工资基数
    private String personPencentage;//个人缴费比例
    private String companyPencentage;//单位缴费比例
    private String monthPencentage;//公积金月缴存额
    private String fundRest;//公积金余额
    private String subsidyMonPay;//补贴月缴纳
    private String subsidyBalance;//补贴余额


    public String getCityMemberId() {
        return cityMemberId;
    }

    public void setCityMemberId(String cityMemberId) {
        this.cityMemberId = cityMemberId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCityCardNum() {
        return cityCardNum;
    }

    public void setCityCardNum(String cityCardNum) {
        this.cityCardNum = cityCardNum;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getOline() {
        return oline;
    }

    public void setOline(String oline) {
        this.oline = oline;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFeeState() {
        return feeState;
    }

    public void setFeeState(String feeState) {
        this.feeState = feeState;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPersonPencentage() {
        return personPencentage;
    }

    public void setPersonPencentage(String personPencentage) {
        this.personPencentage = personPencentage;
    }

    public String getCompanyPencentage() {
        return companyPencentage;
    }

    public void setCompanyPencentage(String companyPencentage) {
        this.companyPencentage = companyPencentage;
    }

    public String getMonthPencentage() {
        return monthPencentage;
    }

    public void setMonthPencentage(String monthPencentage) {
        this.monthPencentage = monthPencentage;
    }

    public String getFundRest() {
        return fundRest;
    }

    public void setFundRest(String fundRest) {
        this.fundRest = fundRest;
    }

    public String getSubsidyMonPay() {
        return subsidyMonPay;
    }

    public void setSubsidyMonPay(String subsidyMonPay) {
        this.subsidyMonPay = subsidyMonPay;
    }

    public String getSubsidyBalance() {
        return subsidyBalance;
    }

    public void setSubsidyBalance(String subsidyBalance) {
        this.subsidyBalance = subsidyBalance;
    }

    /**
     * Filled only by fundPaySearch, one instance per list entry; hjye is read from the key "ye"
     * and the others from keys with the same name as the field.
     */
    private String ywlx;// (业务类型)
    private String ywqrrq;//(业务确认日期)
    private String hjny;//(汇缴年月)
    private String srzc;//(收入/支出)
    private String hjye;//(余额)

    public String getYwlx() {
        return ywlx;
    }

    public void setYwlx(String ywlx) {
        this.ywlx = ywlx;
    }

    public String getYwqrrq() {
        return ywqrrq;
    }

    public void setYwqrrq(String ywqrrq) {
        this.ywqrrq = ywqrrq;
    }

    public String getHjny() {
        return hjny;
    }

    public void setHjny(String hjny) {
        this.hjny = hjny;
    }

    public String getSrzc() {
        return srzc;
    }

    public void setSrzc(String srzc) {
        this.srzc = srzc;
    }

    public String getHjye() {
        return hjye;
    }

    public void setHjye(String hjye) {
        this.hjye = hjye;
    }

    /**
     * 解析登录返回的会员信息并保存，返回 error 字段
     */
    public static String isLogin(String response) {
        // str stays null if the response is not a JSON object or has no error key. Once error has
        // been read, it is returned even if parsing the detail below fails.
        String str = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            str = jsonObject.getString("error");
            // The outer object is not needed after error, so the variable is repointed at the
            // nested detail object. A missing detail throws and leaves the shared instance
            // unchanged.
            jsonObject = jsonObject.getJSONObject("detail");
            SmkInfo smkInfo = new SmkInfo();
            smkInfo.setCityMemberId(jsonObject.getString("cityMemberId"));
            smkInfo.setMemberName(jsonObject.getString("memberName"));
            smkInfo.setSex(jsonObject.getString("sex"));
            smkInfo.setMobile(jsonObject.getString("mobile"));
            // Only the literal text "null" after trimming is turned into an empty string; any
            // other value, including blank text, is stored untrimmed as read.
            if (jsonObject.getString("email").trim().equals("null")) {
                smkInfo.setEmail("");
            } else {
                smkInfo.setEmail(jsonObject.getString("email"));
            }
            smkInfo.setCityCardNum(jsonObject.getString("cityCardNum"));

            smkInfo.setOnlineNum(jsonObject.getString("onlineNum"));

            smkInfo.setIdCardNum(jsonObject.getString("idCardNum"));

            smkInfo.setHomeAddr(jsonObject.getString("homeAddr"));
            smkInfo.setHomeTelNo(jsonObject.getString("homeTelNo"));

            smkInfo.setDeptName(jsonObject.getString("deptName"));
            smkInfo.setDeptTelNo(jsonObject.getString("deptTelNo"));

            // Must run before setSmkInfo below. This parser reads no password from the response,
            // so it is taken from the instance still in place and would be lost once that instance
            // is replaced.
            smkInfo.setPassword(SysApplication.getSmkInfo().getPassword());

            // Reached only after every detail key above was read; a missing key throws first, so a
            // partly filled record never replaces the shared one.
            SysApplication.setSmkInfo(smkInfo);
        } catch (JSONException e) {
            // The failure is only printed; the method still returns whatever error value was read,
            // or null.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 公积金信息查询
     */
    public static Object queryFundinfo(String response) {
        // Fields are set one at a time, so on failure the partly filled info is dropped and the
        // raw response is returned instead.
        SmkInfo info = new SmkInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each listed key must be present; getString throws on a missing one, which sends
            // control to the catch.
            info.setMemberName(jsonObject.getString("personName").toString());
            info.setIdCardNum(jsonObject.getString("idCard").toString());
            info.setFundAccount(jsonObject.getString("account").toString());
            info.setCompany(jsonObject.getString("deptName").toString());
            info.setFeeState(jsonObject.getString("status").toString());
            info.setSalary(jsonObject.getString("gzjs").toString());
            info.setPersonPencentage(jsonObject.getString("grjfbl").toString());
            info.setCompanyPencentage(jsonObject.getString("dwjfbl").toString());
            info.setMonthPencentage(jsonObject.getString("gjjyje").toString());
            info.setFundRest(jsonObject.getString("gjjye").toString());
            return info;
        } catch (JSONException e) {
        }
        // Reached only when parsing failed. The caller gets back the original String, not an
        // SmkInfo.
        return response;
    }

    /**
     * 补贴信息查询
     */
    public static Object querySubsidy(String response) {
        // Same flow as queryFundinfo with a smaller key set: personName, idCard, account and
        // deptName, plus btyje and btye for the two subsidy fields.
        SmkInfo info = new SmkInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            info.setMemberName(jsonObject.getString("personName").toString());
            info.setIdCardNum(jsonObject.getString("idCard").toString());
            info.setFundAccount(jsonObject.getString("account").toString());
            info.setCompany(jsonObject.getString("deptName").toString());
            info.setSubsidyMonPay(jsonObject.getString("btyje").toString());
            info.setSubsidyBalance(jsonObject.getString("btye").toString());
            return info;
        } catch (JSONException e) {
        }
        // On any missing key the raw response string comes back instead of an SmkInfo.
        return response;
    }

    /**
     * 公积金缴存明细查询
     */
    public static Object fundPaySearch(String response) {
        // When the response marks no data, an empty list is returned, not null.
        List<SmkInfo> smkInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // hasData is read with get().toString(), so a number 0 and a string "0" both mean no
            // data: {"hasData":0} yields an empty list without reading list. Any other value, such
            // as 1, requires a list array. A missing hasData throws, and the raw response is
            // returned.
            if (!jsonObject.get("hasData").toString().trim().equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The outer object is not needed after hasData, so the same variable is reused
                    // for each entry.
                    jsonObject = jsonArray.getJSONObject(i);
                    SmkInfo info = new SmkInfo();
                    info.setYwlx(jsonObject.get("ywlx").toString());
                    info.setYwqrrq(jsonObject.get("ywqrrq").toString());
                    info.setHjny(jsonObject.get("hjny").toString());
                    info.setSrzc(jsonObject.get("srzc").toString());
                    // A missing key in any entry aborts the whole parse: entries already added are
                    // discarded and the raw response is returned.
                    info.setHjye(jsonObject.get("ye").toString());
                    smkInfoList.add(info);
                }
            }
            return smkInfoList;
        } catch (JSONException e) {
        }
        // Same failure contract as the single-record parsers: the caller receives a String instead
        // of a List.
        return response;
    }

    /**
     * 贷款信息查询
     */
    public static Object queryLoaninfo(String response) {
        SmkInfo info = new SmkInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            info.setMemberName(jsonObject.getString("xm").toString());
            info.setIdCardNum(jsonObject.getString("sfzh").toString());
            info.setXfdz(jsonObject.getString("fwdz").toString());
            info.setPmGive(jsonObject.getString("fdrq").toString());
            info.setPmFact(jsonObject.getString("fdje").toString());
            info.setPmMonth(jsonObject.getString("dqyhke").toString());
            info.setPmqx(jsonObject.getString("dknx").toString());
            info.setPmbjye(jsonObject.getString("dkbjye").toString());
            // The response's hkzh key goes to pmAccount here, not to the hkzh field that
            // LoanSearch fills.
            info.setPmAccount(jsonObject.getString("hkzh").toString());
            info.setOcid(jsonObject.getString("hkyh").toString());
            return info;
        } catch (JSONException e) {
        }
        // On any missing key the partly filled info is discarded and the raw response is returned.
        return response;
    }

    /**
     * 贷款还款明细查询
     */
    public static Object LoanSearch(String response) {
        // Mirrors fundPaySearch: a hasData of "0" yields an empty list; otherwise every entry in
        // list must carry all eight keys.
        List<SmkInfo> smkInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.get("hasData").toString().trim().equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    SmkInfo info = new SmkInfo();
                    info.setHkzh(jsonObject.get("hkzh").toString());
                    info.setFdyh(jsonObject.get("fdyh").toString());
                    info.setHkrq(jsonObject.get("hkrq").toString());
                    info.setBj(jsonObject.get("bj").toString());
                    info.setLx(jsonObject.get("lx").toString());
                    info.setFx(jsonObject.get("fx").toString());
                    info.setFl(jsonObject.get("fl").toString());
                    info.setBjye(jsonObject.get("bjye").toString());
                    smkInfoList.add(info);
                }
            }
            return smkInfoList;
        } catch (JSONException e) {
        }
        // Reached on any JSON failure, including a missing hasData or list, so the caller gets a
        // String rather than a List.
        return response;
    }


}
