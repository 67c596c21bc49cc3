/*
 * Carries one inbox entry as six strings. Only id and date have setters, so sx, bt, tjsj and tssj
 * stay null unless a reflection-based mapper such as a JSON parser fills the private fields.
 */
package com.brarafen.ggfl.activity.sfry;

/**
 * An entry of the staff inboxes (complaints, suggestions, notary bookings).
 */
public class TsEntity {

    private String id;
    private String sx;
    private String date;
    private String bt;
    private String tjsj;
    private String tssj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSx() {
        return sx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBt() {
        return bt;
    }

    public String getTjsj() {
        return tjsj;
    }

    public String getTssj() {
        return tssj;
    }

}
