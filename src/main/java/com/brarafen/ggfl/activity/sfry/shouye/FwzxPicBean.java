package com.brarafen.ggfl.activity.sfry.shouye;

/**
 * A banner picture of weixin/getfwzxList.jsp: image URL, title and the article id.
 */
public class FwzxPicBean {

    private String id;
    private String image;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
