/*
 * Static helpers shared by the app's views: a debug log that a public flag can silence, bitmap
 * drawing onto a Canvas with a shared filtered paint, weekday and month-length arithmetic, text
 * formatting of timestamps, elapsed time and byte sizes, decimal rounding to text, HTML tag
 * stripping, comma-list splitting, string-to-boolean mapping and a network check. The only state
 * is public static fields any caller may change; getFileSize rounds through Dou2Str, and time2Str
 * looks up CHINKWEEK.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 基础工具包
 * 扩展方法
 */
public abstract class Frame {
    
    /**
     * 日志打印开关 logcat
     */
    public static boolean _Log_Enable = true;

    /**
     * Tag for every Log line; Log drops all messages while _Log_Enable is false.
     */
    public static String _Log_Tab = "GingKo";

    public static void Log(String s) {
        if (!_Log_Enable) {
            return;
        }
        android.util.Log.d(_Log_Tab, s);
    }

    /**
     * Shared paint with antialiasing and bitmap filtering, so scaled bitmaps are smoothed; Loading
     * draws with it.
     */
    public static Paint APaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final long oneday = 86400000L;

    /**
     * @param canvas 画布
     * @param bmp 要画的bitmap
     * @param bmpTo bitmap放入的位置
     * @param bmpZoomPaint 画笔
     */
    public static void drawBitmap(Canvas canvas, Bitmap bmp, Rect bmpTo,
                                  Paint bmpZoomPaint) {
        // The source rect covers the whole bitmap, so it is scaled to fill bmpTo.
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), bmpTo,
                          bmpZoomPaint);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bmp, Paint bmpZoomPaint) {
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                          new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), bmpZoomPaint);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bmp, Rect bmpFrom, Rect bmpTo,
                                  Paint bmpZoomPaint) {
        canvas.drawBitmap(bmp, bmpFrom, bmpTo, bmpZoomPaint);
    }

    /**
     * Zeller-style weekday for a 1-based month, giving 0 for Sunday through 6 for Saturday.
     * Example: 2007-12-03 gives c=20, y=7, z=-27, then (-27 + 33 + 3 - 1) % 7 = 1, Monday.
     */
    public static int getWeek(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, which puts the leap
        // day at the end of the counted year.
        if (month < 3) {
            year--;
            month += 12;
        }
        int c = year / 100;
        int y = year - c * 100;
        int z = y + y / 4 + c / 4 - 2 * c;
        // z is often negative and Java's % keeps the sign, so adding 7 and taking % 7 again brings
        // the result into 0..6.
        return ((z + 26 * (month + 1) / 10 + day - 1) % 7 + 7) % 7;
    }

    /**
     * Days in a 1-based month; February follows the Gregorian leap rule (2000 has 29, 1900 has
     * 28). Any month outside 1..12 gives -1.
     */
    public static int getMonthday(int year, int month) {
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            return 31;
        case 2:
            if ((year % 4 == 0) && (year % 100 != 0 || year % 400 == 0))
                return 29;
            else
                return 28;
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;
        default:
            return -1;
        }

    }

    /**
     * 获取最新时间
     */
    public static String getLnow(long time) {
        Calendar calendar = Calendar.getInstance();
        long cur_time = calendar.getTimeInMillis();
        // Whole seconds elapsed since time; a time in the future gives a negative count and lands
        // in the first branch.
        long l_timemins = (cur_time - time) / 1000;
        if (l_timemins < 60) {
            return "1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        } else if ((l_timemins / 60) < 60) {
            return l_timemins / 60 + "\ufffd\ufffd\u01f0";
        } else if (((l_timemins / 60) / 60) < 24) {
            return (l_timemins / 60) / 60 + "\u0421\u02b1\u01f0";
        } else {
            return ((l_timemins / 60) / 60) / 24 + "\ufffd\ufffd\u01f0";
        }
    }

    /**
     * 换算大小
     */
    public static String getFileSize(Object size) {
        if (size == null) {
            return "";
        }
        // The argument's text must be a whole number, otherwise Long.parseLong throws
        // NumberFormatException.
        double filebytes = Long.parseLong(size.toString());
        // Each step divides by 1024 only when strictly above it, so exactly 1024 bytes stays "1024
        // B". KB and B use no decimals: 1536 bytes is 1.5 KB, rounded by Dou2Str to "2 KB".
        if (filebytes > 1024) {
            filebytes = filebytes / 1024;
            if (filebytes > 1024) {
                filebytes = filebytes / 1024;
                if (filebytes > 1024) {
                    filebytes = filebytes / 1024;
                    return Frame.Dou2Str(filebytes, 2) + " GB";
                } else {
                    return Frame.Dou2Str(filebytes, 2) + " MB";
                }
            } else {
                return Frame.Dou2Str(filebytes, 0) + " KB";
            }
        } else {
            return Frame.Dou2Str(filebytes, 0) + " B";
        }

    }

    public static String time2YD(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, e.g. "3-5".
        return (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String time2String(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        // Hours and minutes are not padded either, so 09:05 reads "9:5".
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
               + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
               + ":" + calendar.get(Calendar.MINUTE);
    }

    public static String time2Str(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + "\ufffd\ufffd "
               + (calendar.get(Calendar.MONTH) + 1) + "\ufffd\ufffd "
               + calendar.get(Calendar.DAY_OF_MONTH) + "\ufffd\ufffd   \ufffd\ufffd\ufffd\ufffd"
               + CHINKWEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " "
               + calendar.get(Calendar.HOUR_OF_DAY) + ":"
               + calendar.get(Calendar.MINUTE);
    }

    public static String time2S(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + "\ufffd\ufffd "
               + (calendar.get(Calendar.MONTH) + 1) + "\ufffd\ufffd "
               + calendar.get(Calendar.DAY_OF_MONTH) + "\ufffd\ufffd ";
    }

    /**
     * Seven entries, indexed 0 for Sunday through 6 for Saturday by time2Str.
     */
    public final static String CHINKWEEK[] = { "\ufffd\ufffd", "\u04bb", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd",
            "\ufffd\ufffd", "\ufffd\ufffd", };

    public static class windows {
        public static int width = 0;
        public static int height = 0;
        public static int index = 0;
    }

    public static String t2s(Calendar calendar, String dateFormat) {
        // A new formatter is built on each call, so none is shared between threads; a bad pattern
        // throws IllegalArgumentException.
        SimpleDateFormat haha = new SimpleDateFormat(dateFormat); // 用户指定要显示的格式
        return haha.format(calendar.getTime());
    }

    public static String t2s(Date date, String dateFormat) {
        SimpleDateFormat foo = new SimpleDateFormat(dateFormat);
        // DateFormat.format accepts a Number as epoch milliseconds, so passing getTime() formats
        // the same instant as the Date.
        return foo.format(date.getTime());
    }

    public static String getfilename(String path) {
        // Backslashes become slashes so backslash-separated paths split too; with no separator
        // lastIndexOf gives -1 and the whole string is returned, and a trailing slash gives "".
        path = path.replace("\\", "/");
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Tests whether ranges [v1, v2] and [v3, v4], each with start <= end, share any point;
     * touching ends count. Example: (0, 2, 2, 5) gives 2 - 0 - 2 = 0, so true.
     */
    public static boolean isOverlap(float v1, float v2, float v3, float v4) {
        float len1 = v2 - v1;
        float len2 = v4 - v3;
        if (v1 > v3) {
            // Reduces to v4 >= v1: the earlier range [v3, v4] reaches the start of [v1, v2].
            if ((v3 - v1 + len2) >= 0) {
                return true;
            }
        } else if ((v3 - v1 - len1) <= 0) {
            return true;
        }
        return false;
    }

    public static String Dou2Str(double d) {
        // The value is rounded to a whole number before the check, so the integer branch is taken;
        // -2.6 gives "-3".
        double dd = Math.round(Math.abs(d));
        String zf = "";
        if (dd - Math.round(dd) == 0) {
            zf = (((d) < 0.0f) ? "-" : "") + String.valueOf((int) dd);
            return zf;
        } else {
            zf = (((d) < 0.0f) ? "-" : "") + String.valueOf(dd);
        }
        return zf;
    }

    /**
     * 保留小数位数(除指定位)
     * 
     * @param d
     * @param i 保留
     */
    public static String Dou2Str(double d, int i) {
        // Rounds the magnitude to i decimals via 10^i, then restores the sign as text. Example: d
        // = -1.256, i = 2: j = 100, eg = 126, dou = 1.26, giving "-1.26"; 2.004 gives 2.0, which
        // prints as "2".
        double dd = Math.abs(d);
        int j = 1;
        for (int k = 0; k < i; k++) {
            j = j * 10;
        }
        double eg = (Math.round(dd * j));
        double dou = eg / j;
        String zf = "";
        int c = (int) dou;
        if (dou - Math.round(dou) == 0) {
            zf = (((d) < 0.0f) ? "-" : "") + String.valueOf(c);
            return zf;
        } else {
            zf = (((d) < 0.0f) ? "-" : "") + String.valueOf(dou);
        }
        return zf;
    }

    /**
     * HTML转文本，供外部调用
     */
    public static String Html2Text(String inputString) {
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            // Script and style blocks are removed with their contents before the generic tag pass,
            // which would otherwise leave their code as text.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            p_script = Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 剔除script标签

            p_style = Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 剔除style标签

            p_html = Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 剔除html标签

            textStr = htmlStr;
        } catch (Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }

        return textStr;// 返回文本字符串
    }

    public static List<String> getAttach(String filenames) {
        List<String> lis = new ArrayList<String>();
        // Null or blank input gives an empty list.
        if (filenames == null || filenames.trim().length() <= 0) {
            return lis;
        }
        filenames = filenames.trim();
        // Only the whole string is trimmed, so "a, b" yields "a" and " b"; empty trailing pieces
        // are dropped by split.
        String fs[] = filenames.split(",");
        for (int i = 0; i < fs.length; i++) {
            lis.add(fs[i]);
        }
        return lis;
    }

    public static boolean transboolean(String eg) {
        if (eg == null) {
            return false;
        }
        // The value must be a whole entry of the comma list.
        if (",true,\ufffd\ufffd,0,y,yes,\ufffd\ufffd,\ufffd\ufffd\u0237,\ufffd\ufffd,".indexOf("," + eg.toLowerCase() + ",") >= 0) {
            // Example: "YES" lowercases to ",yes," and matches, while "ye" becomes ",ye," and does
            // not; "0" maps to true.
            return true;
        } else {
            return false;
        }
    }

    public static String obj2str(Object obj) {
        if (obj == null) {
            return "0";
        }
        return obj.toString();
    }

    public static boolean checkNetWork(Context context) {
        // 获取网络连接管理的对象
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the manager returns null, read as no connection.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            // 判断当前网络是否可用
            if (info.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
