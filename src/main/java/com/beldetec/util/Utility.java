package com.beldetec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers of the portal and travel lists. */
public class Utility {

    private static final Pattern FIELD = Pattern.compile("(<[^<>]+>)([^<]*)");

    /** A time as the lists show it: their refresh stamp and a report's date. */
    public static String GetlocationTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * An item's properties, written "<name>value<name>value...", by name; a name keeps its angle
     * brackets ("<联系电话>").
     */
    public static Map<String, String> parseStr(String indexs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (indexs == null) {
            return map;
        }
        Matcher m = FIELD.matcher(indexs);
        while (m.find()) {
            map.put(m.group(1), m.group(2).trim());
        }
        return map;
    }
}
