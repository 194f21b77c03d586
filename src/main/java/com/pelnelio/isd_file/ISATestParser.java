/*
 * Reads a text log whose header comment holds a <LOCALTIME> marker, turning each data line into an
 * event built from a debug message with source "file".
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.Event;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.java.utils.LangUtilities;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.pti.debugchannel.DebugMessage;

public class ISATestParser implements IEventLogParser {

    @Override
    public boolean isCorrectFormat(String line) {
        if (line.startsWith("#") && line.contains("<LOCALTIME>")) {
            return true;
        }
        return false;
    }
    
    @Override
    public IEvent parseLine(String line) {
        if (line.startsWith("#")) {
            return null;
        }
        try {
            // Bytes follow the first asterisk, which must not be the first character; a line with
            // no asterisk yields no event.
            int starIndex = line.indexOf("*");
            if (starIndex <= 0) {
                return null;
            }
            String bytes = line.substring(starIndex + 1);
            byte[] message = LangUtilities.parseBytes(bytes);
            // The first 21 characters, trimmed, hold the PC time; a shorter line or any parse
            // error is logged and yields null.
            long pcTime = Long.parseLong(line.substring(0, 21).trim());
            
            DebugMessage db = DebugMessage.make("file", message, pcTime);
            return Event.createEvent("file", db);
        } catch (Exception e) {
            Log.info("File format error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Null or Unknown becomes Real, as in the other parsers.
     */
    @Override
    public SecurityMode defaultDecryptorType(SecurityMode recommendedType, boolean isUpgrade) {
        if (recommendedType == null || recommendedType == SecurityMode.Unknown) {
            return SecurityMode.Real;
        }
        return recommendedType;
    }
}
