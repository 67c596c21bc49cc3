package com.brarafen.ggfl;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class GlobalConstant {

    /**
     * Base folder for the database, downloads and the saved user (.bat files). It is the app's
     * external files folder, or its internal files folder when there is no external storage; it
     * falls back to "ggfl" on the external storage root when no started application instance
     * exists when this class is loaded.
     */
    public static String FOLDER = initFolder();

    /**
     * Folder for temporary files.
     */
    public static String TEMP_FOLDER = FOLDER + "/temp";

    /**
     * zxtypeId of the first consultation type loaded on the home screen.
     */
    public static String ZIXUNTYPEID;

    /**
     * Number of new replies to quick consultations (快速咨询).
     */
    public static String KUAISU;

    /**
     * Number of new replies to one-to-one consultations (一对一咨询).
     */
    public static String YIDUIYI;

    private static String initFolder() {
        Context context = SysApplication.instance;
        if (context != null) {
            try {
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                return dir.getAbsolutePath();
            } catch (RuntimeException e) {
                // An instance that was never attached to a base context has no folders.
            }
        }
        return new File(Environment.getExternalStorageDirectory(), "ggfl").getAbsolutePath();
    }
}
