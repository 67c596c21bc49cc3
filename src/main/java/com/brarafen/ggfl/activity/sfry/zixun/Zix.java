/*
 * Holds one news article's id, title and date as strings, each with a getter and setter and null
 * until set; the date is kept as text and never parsed here.
 */
package com.brarafen.ggfl.activity.sfry.zixun;

/**
 * A service news article of the weixin/getList.jsp feed.
 */
public class Zix {

    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
