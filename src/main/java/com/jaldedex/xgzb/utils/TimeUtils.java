package com.jaldedex.xgzb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /** The server's date text ("yyyy-MM-dd HH:mm:ss") in milliseconds; 0 when empty or unreadable. */
    public static long getDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
