/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer to a place-detail search. */
public class PoiDetailResult extends SearchResult {
}
