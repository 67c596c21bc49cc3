package com.brarafen.ggfl;

import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.utils.LWFileUtil;

import java.io.File;

/**
 * 全局变量：当前登录的用户。
 * The user is kept in memory and saved through LWFileUtil as GlobalConstant.FOLDER/user.bat, so
 * that it is still there after the app is started again.
 */
public class GlobalVariables {

    private static final String USER_FILE = "user";

    private static GlobalVariables instance;

    private UserInfo user;

    private GlobalVariables() {
    }

    public static synchronized GlobalVariables getInstance() {
        if (instance == null) {
            instance = new GlobalVariables();
        }
        return instance;
    }

    /**
     * Returns the logged-in user, reading the saved one on first use; null when nobody is
     * logged in.
     */
    public synchronized UserInfo getUser() {
        if (user == null) {
            Object saved = LWFileUtil.readFromLocal(USER_FILE);
            if (saved instanceof UserInfo) {
                user = (UserInfo) saved;
            }
        }
        return user;
    }

    /**
     * Keeps the user in memory and saves it; null works like reset().
     */
    public synchronized void setUser(UserInfo user) {
        if (user == null) {
            reset();
            return;
        }
        this.user = user;
        LWFileUtil.writeIntoLocal(USER_FILE, user);
    }

    /**
     * Forgets the user in memory and deletes the saved copy.
     */
    public synchronized void reset() {
        user = null;
        File file = new File(GlobalConstant.FOLDER + "/" + USER_FILE + ".bat");
        if (file.exists()) {
            file.delete();
        }
    }
}
