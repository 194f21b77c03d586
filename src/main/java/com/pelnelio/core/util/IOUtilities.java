package com.pelnelio.core.util;

public class IOUtilities {

    /**
     * Splits "key=value" at the first '=', so "a=b=c" gives {"a", "b=c"}. Null when there is no
     * '='.
     */
    public static String[] readKeyValue(String line) {
        int equals = line.indexOf('=');
        if (equals == -1) {
            return null;
        }
        return new String[] { line.substring(0, equals), line.substring(equals + 1) };
    }
}
