/*
 * Holds two independent strings, ksnew and ydynew, each null until set and returned unchanged by
 * its getter.
 */
package com.brarafen.ggfl.entity;

public class Sl_yh {
    private String ksnew,ydynew;

    public String getKsnew() {
        return ksnew;
    }

    public void setKsnew(String ksnew) {
        this.ksnew = ksnew;
    }

    public String getYdynew() {
        return ydynew;
    }

    public void setYdynew(String ydynew) {
        this.ydynew = ydynew;
    }
}
