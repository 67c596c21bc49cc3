/*
 * Plain holder of six string fields, each with a getter and a setter and no other logic. Unlike
 * WyzxBean2 it does not implement Serializable, so an instance cannot be put into an Intent as a
 * serializable extra.
 */
package com.brarafen.ggfl.activity.wyzx;

public class zxfwEntity {
    private String zfr;//支付人
    private String zxbh;
    private String ipaddr;
    private String py;
    private String dId;
    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getZfr() {
        return zfr;
    }

    public void setZfr(String zfr) {
        this.zfr = zfr;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getZxbh() {
        return zxbh;
    }

    public void setZxbh(String zxbh) {
        this.zxbh = zxbh;
    }

    public String getDId() {
        return dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }
}
