/*
 * Holds one lawyer review as four strings: a mobile number, a review type, the text and a date.
 */
package com.brarafen.ggfl.entity;

/**
 * A review of a lawyer from user/pjlist.jsp.
 */
public class Lspj {

    private String mobile;
    private String pjtype;
    private String content;
    private String date;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * pjtype has no setter, so only code that fills fields directly can set it; otherwise it stays
     * null.
     */
    public String getPjtype() {
        return pjtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
