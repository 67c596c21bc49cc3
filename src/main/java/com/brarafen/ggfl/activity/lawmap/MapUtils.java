/*
 * Declares a static initNavi hook whose body is empty, so calling it does nothing.
 */
package com.brarafen.ggfl.activity.lawmap;

public class MapUtils {
    public static void initNavi() {

    }
}
