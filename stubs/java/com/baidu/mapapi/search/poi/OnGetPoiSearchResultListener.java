/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.poi;

/** Receives the answers of a {@link PoiSearch}. */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
