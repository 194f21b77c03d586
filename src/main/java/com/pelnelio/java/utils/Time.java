package com.pelnelio.java.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {

    /**
     * A local date and time with milliseconds, e.g. "2026-12-16 14:32:05.123". Long.MAX_VALUE,
     * an open segment's end, gives a date far in the future.
     */
    public static String formatFriendlyMillisecondTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }
}
