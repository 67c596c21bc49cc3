/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi;

import android.content.Context;

/** Holds the application context handed to {@link SDKInitializer#initialize(Context)}. */
public class BMapManager {

    private static Context context;

    private BMapManager() {
    }

    /** The application context given at initialisation, or null before it. */
    public static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }
}
