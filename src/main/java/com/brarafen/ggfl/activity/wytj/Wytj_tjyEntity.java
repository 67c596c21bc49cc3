package com.brarafen.ggfl.activity.wytj;

import java.io.Serializable;

/**
 * A mediator from wytj/selectTjy.jsp. select marks the chosen mediator in TjySelectActivity.
 */
public class Wytj_tjyEntity implements Serializable {

    private String trueName;
    private boolean select;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
