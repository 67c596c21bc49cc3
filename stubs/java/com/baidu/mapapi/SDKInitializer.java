/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi;

import android.content.Context;

/** Start-up of the map SDK. Only remembers the application context; no key check, no engine. */
public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        BMapManager.setContext(context.getApplicationContext());
    }
}
