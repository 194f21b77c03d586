/*
 * Turns lines of a text packet trace into packet events. The bytes after a fixed marker become the
 * payload, and the second space-separated token gives the end time; the start time is worked back
 * from the packet length.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.java.utils.FrameUtil;
import com.pelnelio.pti.debugchannel.EventType;

public class DebugLogParser implements IEventLogParser {

    private final static int byteTime = 32;
    
    @Override
    public IEvent parseLine(String line) {
        // The marker is searched for only from character 31 onward; a line without it yields no
        // event.
        int rxIndex = line.indexOf("c rx", 31);
        if (rxIndex == -1) {
            return null;
        }
        String packetString = line.substring(rxIndex + 7);
        byte[] packet = FrameUtil.toBytes(packetString);
        
        int firstSpace = line.indexOf(' ');
        int secondSpace = line.indexOf(' ', firstSpace + 1);
        String timeString = line.substring(firstSpace + 1, secondSpace);
        // The time token is scaled by 1000, so a token of 5 gives an end time of 5000.
        long endTime = 1000 * Long.parseLong(timeString);
        long startTime = endTime - duration(packet.length);
        
        return BasicEvent.make(EventType.LOG_PACKET_NO_LENGTH, startTime, endTime, null, packet);
    }

    @Override
    public SecurityMode defaultDecryptorType(SecurityMode recommendedType, boolean isUpgrade) {  
        return SecurityMode.Real;
    }

    @Override
    public boolean isCorrectFormat(String line) {
        if (line.indexOf("packet trace") != -1) {
            return true;
        }
        return false;
    }

    /**
     * Each packet is charged 6 extra bytes at 32 time units per byte: a 10-byte packet lasts (10 +
     * 6) * 32 = 512.
     */
    private static int duration(int bytes) {
        return (bytes + 6) * byteTime;
    }
    
}
