package com.pelnelio.capture.log;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.core.util.SecurityMode;

/**
 * Reads one text log format, a line at a time.
 */
public interface IEventLogParser {

    /**
     * The event that the line holds, or null when it holds none.
     */
    IEvent parseLine(String line);

    /**
     * Whether the line, a file's first, marks this format.
     */
    boolean isCorrectFormat(String line);

    SecurityMode defaultDecryptorType(SecurityMode recommendedType, boolean isUpgrade);
}
