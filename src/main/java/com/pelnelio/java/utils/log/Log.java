/*
 * Forwards info messages to a java.util.logging Logger named after this class.
 */
package com.pelnelio.java.utils.log;

import java.util.logging.Logger;

public class Log {

    private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

    public static void info(String message) {
        LOGGER.info(message);
    }
}
