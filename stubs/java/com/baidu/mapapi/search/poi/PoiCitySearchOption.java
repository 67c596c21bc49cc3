/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.poi;

/** Parameters of a search within a city. */
public class PoiCitySearchOption {

    private String city;
    private String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
