/* Stand-in for the Baidu Map SDK search module, which no registry serves: lets the app's code run; searches nothing. */
package com.baidu.mapapi.search.core;

/** Base of every search answer: carries its error code. */
public class SearchResult {

    /** Outcome of a search. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
