/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.poi;

/**
 * Place search. There is no search service behind this stand-in: requests are accepted and no
 * answer is ever delivered to the listener.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        // No service to ask; nothing is delivered.
    }

    public void searchInCity(PoiCitySearchOption option) {
        // No service to ask; nothing is delivered.
    }

    public void destroy() {
        listener = null;
    }
}
