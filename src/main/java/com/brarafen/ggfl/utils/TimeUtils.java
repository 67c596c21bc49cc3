package com.brarafen.ggfl.utils;

import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String long2String(long time) {
        long totalSeconds = time / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
