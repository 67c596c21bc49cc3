package com.brarafen.ggfl.utils;

import android.content.Context;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.entity.UserInfo;

/**
 * 字符串工具
 */
public class LWStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when a staff or lawyer account is logged in: a user is saved, the login data is still
     * in the preferences, and the user's flag is not "1" (the citizen flag).
     */
    public static boolean isLSLogin(Context context) {
        UserInfo user = GlobalVariables.getInstance().getUser();
        if (user == null || isEmpty(user.getFlag())) {
            return false;
        }
        String userName = LWSPUtils.getSharedPreferences(context).getString("user_name", "");
        if (isEmpty(userName)) {
            return false;
        }
        return !"1".equals(user.getFlag());
    }
}
