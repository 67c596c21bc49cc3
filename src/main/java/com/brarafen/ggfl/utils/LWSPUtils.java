package com.brarafen.ggfl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具。
 * Keys used by the app: user_name, password, namesapce, type, true_name (login data) and
 * hasTYYinsi (the privacy agreement was accepted).
 */
public class LWSPUtils {

    private static final String NAME = "ggfl";

    private static final String[] LOGIN_KEYS = {"user_name", "password", "namesapce", "type", "true_name"};

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes the login data. The privacy agreement (hasTYYinsi) is kept, as it does not belong
     * to an account.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }
}
