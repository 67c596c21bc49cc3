package com.brarafen.ggfl.activity.sfbz;

/**
 * An article of the weixin/getList.jsp feed (fee standards and guides).
 */
public class Sfbz {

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
