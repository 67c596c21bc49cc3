/*
 * Stand-in for the JPush SDK (push service), which no registry serves: lets the app's code run; pushes
 * nothing. It keeps, on this device only, whether pushing is on and the alias the app set.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the push service. Nothing connects to a push server and no broadcast is ever
 * sent; the action and extra names below are only the keys a receiver compares against.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    /** Whether the app has started (or resumed) pushing and not stopped it. */
    private static boolean running;
    /** The alias under which the server would address this device; "" clears it. */
    private static String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        // No log output to switch.
    }

    public static void init(Context context) {
        running = true;
    }

    public static void resumePush(Context context) {
        running = true;
    }

    public static void stopPush(Context context) {
        running = false;
    }

    public static void clearAllNotifications(Context context) {
        // This stand-in never posts notifications.
    }

    /**
     * Keeps the alias locally and, like the real service, answers later on the main thread:
     * code 0 with the alias as given and no tags. The alias is registered with no server.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
