package com.brarafen.ggfl.activity.lawmap;

import java.io.Serializable;

/**
 * A service point from fwdt/list.jsp: latitude and longitude as text, name (mc),
 * address (dz) and phone (dh).
 */
public class mapEntity implements Serializable {

    private String lat;
    private String lng;
    private String mc;
    private String dz;
    private String dh;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMc() {
        return mc;
    }

    public String getDz() {
        return dz;
    }

    public String getDh() {
        return dh;
    }

}
