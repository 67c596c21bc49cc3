/*
 * Holds an article's id and title as strings, each null until its setter runs; nothing here checks
 * or converts them.
 */
package com.brarafen.ggfl.activity.wyjd;

/**
 * An appraisal article of the weixin/getList.jsp feed (type=4).
 */
public class JdEntity {

    private String id;
    private String title;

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
}
