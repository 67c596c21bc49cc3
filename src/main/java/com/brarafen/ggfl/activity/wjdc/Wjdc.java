/*
 * Holds one survey as five strings. id and title have setters, while jzsj, fbsj and desc have only
 * getters, so they stay null unless filled by reflection; dates remain unparsed text.
 */
package com.brarafen.ggfl.activity.wjdc;

/**
 * A survey from dcwj/getlist.jsp: title, closing date (jzsj), publishing date (fbsj) and description.
 */
public class Wjdc {

    private String id;
    private String title;
    private String jzsj;
    private String fbsj;
    private String desc;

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

    public String getJzsj() {
        return jzsj;
    }

    public String getFbsj() {
        return fbsj;
    }

    public String getDesc() {
        return desc;
    }

}
