/*
 * Serializable holder for one person's row of text values, each starting as an empty string.
 * AddPersonAdapter.setListData fills the first five from its maps, and nothing shown sets hjsr.
 */
package com.brarafen.ggfl.activity.wyyz;

import java.io.Serializable;

public class PersonIncomeBean implements Serializable{
    String perName="";
    String qsgx="";
    String gzsr="";
    String scsr="";
    String qtsr="";
    String hjsr="";

    public String getPerName() {
        return perName;
    }

    /**
     * Setters accept null; setListData passes null for rows missing from the adapter's maps.
     */
    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getQsgx() {
        return qsgx;
    }

    public void setQsgx(String qsgx) {
        this.qsgx = qsgx;
    }

    public String getGzsr() {
        return gzsr;
    }

    public void setGzsr(String gzsr) {
        this.gzsr = gzsr;
    }

    public String getScsr() {
        return scsr;
    }

    public void setScsr(String scsr) {
        this.scsr = scsr;
    }

    public String getQtsr() {
        return qtsr;
    }

    public void setQtsr(String qtsr) {
        this.qtsr = qtsr;
    }

    public String getHjsr() {
        return hjsr;
    }

    public void setHjsr(String hjsr) {
        this.hjsr = hjsr;
    }
}
