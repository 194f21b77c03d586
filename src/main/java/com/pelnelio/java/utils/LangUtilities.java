package com.pelnelio.java.utils;

public class LangUtilities {

    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }

    /**
     * Reads the same hex text as FrameUtil.toBytes.
     */
    public static byte[] parseBytes(String text) {
        return FrameUtil.toBytes(text);
    }
}
