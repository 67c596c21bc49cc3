/* Stand-in for the Baidu Mobile Statistics SDK (usage analytics), which no registry serves: lets the app's code run; records and sends nothing. */
package com.baidu.mobstat;

import android.content.Context;

/** Page-visit statistics. Every call is accepted and ignored. */
public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
