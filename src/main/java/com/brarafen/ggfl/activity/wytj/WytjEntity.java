package com.brarafen.ggfl.activity.wytj;

/**
 * The mediation account state: the real name and the review flag ("0" pending, "1" passed, "2" refused).
 */
public class WytjEntity {

    private String trueName;
    private String flag;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
