package com.brarafen.ggfl.entity;

import java.io.Serializable;

/**
 * One bookable day from wygzdate.jsp / wyjddate.jsp: the date, its weekday and the
 * morning and afternoon slot texts ("已满" when the slot is full).
 */
public class Date implements Serializable {

    private String date;
    private String week;
    private String am;
    private String pm;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public String getAm() {
        return am;
    }

    public String getPm() {
        return pm;
    }

}
