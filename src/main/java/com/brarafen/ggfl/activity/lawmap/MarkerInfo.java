package com.brarafen.ggfl.activity.lawmap;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * A POI shown as a marker on the law map. The position is kept as two doubles so that the
 * object stays serializable when it is put into a marker's Bundle.
 */
public class MarkerInfo implements Serializable {

    public String address;
    private double latitude;
    private double longitude;
    private String city;
    private String name;
    private String tel;

    public MarkerInfo(String address, LatLng location, String city, String name, String phoneNum) {
        this.address = address;
        if (location != null) {
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
        this.city = city;
        this.name = name;
        this.tel = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatlng() {
        return new LatLng(latitude, longitude);
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
