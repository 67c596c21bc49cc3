/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One place (point of interest) in a search answer. */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
}
