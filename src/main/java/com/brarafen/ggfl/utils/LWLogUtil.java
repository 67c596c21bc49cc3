package com.brarafen.ggfl.utils;

/**
 * 日志开关
 */
public class LWLogUtil {

    /**
     * Set to true by SysApplication when debug logging is wanted.
     */
    public static boolean isDebug = false;
}
