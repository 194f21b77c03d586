package com.pelnelio.java.utils;

import java.io.ByteArrayOutputStream;

public class FrameUtil {

    /**
     * Reads hex text as the logs hold it: white-space separated tokens, each read two digits at a
     * time, so "2a0b 56" and "2A 0B 56" give the same three bytes. Empty text gives no bytes.
     */
    public static byte[] toBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String token : text.trim().split("\\s+")) {
            for (int i = 0; i < token.length(); i += 2) {
                out.write(Integer.parseInt(token.substring(i, Math.min(i + 2, token.length())), 16));
            }
        }
        return out.toByteArray();
    }

    /**
     * Example: {0x2a, 0x0b, 0x56} gives "2A 0B 56", which toBytes reads back.
     */
    public static String formatByteArray(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(hex(b & 0xFF, 2));
        }
        return sb.toString();
    }

    /**
     * Upper case, zero-padded to the given number of digits: hex(419, 4) gives "01A3".
     */
    public static String hex(int value, int digits) {
        return String.format("%0" + digits + "X", value);
    }
}
