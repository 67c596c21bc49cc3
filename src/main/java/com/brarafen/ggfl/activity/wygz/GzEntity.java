package com.brarafen.ggfl.activity.wygz;

/**
 * A notary booking: booking number (yyh), mobile and the person's name (JSON key pName).
 */
public class GzEntity {

    private String yyh;
    private String mobile;
    private String pName;

    public String getYyh() {
        return yyh;
    }

    public void setYyh(String yyh) {
        this.yyh = yyh;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getpName() {
        return pName;
    }

}
