package com.beldetec;

import android.app.Activity;
import android.app.Service;
import android.provider.Settings;

import com.beldetec.entity.SmkInfo;
import com.beldetec.entity.UserInfo;
import com.beldetec.entity.newsentity;
import com.beldetec.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Shared state of the library screens (bus, price, travel and news screens): the activities they
 * opened, the object handed from one screen to the next, the news list, and a few settings.
 * A plain singleton, not an Application.
 */
public class SysApplication {

    private static SysApplication instance;

    /**
     * The main news list, filled by com.brarafen.ggfl.SysApplication.
     */
    public static ArrayList<newsentity> newsList;

    /**
     * Device id sent as UniqueCode by the bus screens, set with the settings by the first screen.
     */
    public static String DEVICE_ID;

    /**
     * Folder of the offline map data, set by the bus tab screen.
     */
    public static String initPath;

    /**
     * The bus settings: the stored row of tb_set, or the defaults while none is stored. Loaded by
     * the first screen that registers.
     */
    public static UserInfo user;

    /**
     * The citizen card (市民卡) account info of the logged-in card holder.
     */
    private static SmkInfo smkInfo;

    private final Stack<Activity> activities = new Stack<Activity>();

    private Object param;

    private Service arrService;

    private String accountId12345;

    private SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public static SmkInfo getSmkInfo() {
        return smkInfo;
    }

    public static void setSmkInfo(SmkInfo info) {
        smkInfo = info;
    }

    public void addActivity(Activity activity) {
        if (activity != null && user == null) {
            DatabaseUtil db = new DatabaseUtil(activity);
            db.open();
            UserInfo stored = db.getUserInfo();
            db.close();
            user = stored != null ? stored : new UserInfo();
            DEVICE_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Forgets the activity and finishes it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity after the first one added (the home screen of the part), but for the
     * screens that the home screen hosts in its tabs.
     */
    public void backToHome() {
        for (Activity activity : new ArrayList<Activity>(activities.subList(Math.min(1, activities.size()), activities.size()))) {
            if (activity.getParent() == null) {
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes the activities of the bus part (package com.brarafen.zsgj).
     */
    public void finishBusActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != null && activity.getClass().getName().startsWith("com.brarafen.zsgj.")) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities and ends the process, as com.brarafen.ggfl.SysApplication.exit does.
     */
    public void exit() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /**
     * Hands an object to the next screen, which reads it with getParam().
     */
    public void setParam(Object param) {
        this.param = param;
    }

    public Object getParam() {
        return param;
    }

    /**
     * The running arrival notice service, or null.
     */
    public Service getArrService() {
        return arrService;
    }

    public void setArrService(Service arrService) {
        this.arrService = arrService;
    }

    public String getAccountId12345() {
        return accountId12345;
    }
}
