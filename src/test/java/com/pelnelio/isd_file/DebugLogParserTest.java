/*
 * Checks that the debug log parser turns a received packet line into a packet event with its bytes
 * and times, and that other lines give no event.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.pti.debugchannel.EventType;
import org.junit.jupiter.api.Test;

class DebugLogParserTest {

    private final DebugLogParser parser = new DebugLogParser();

    @Test
    void receivedPacket() {
        assertTrue(parser.isCorrectFormat("# packet trace"));
        IEvent event = parser.parseLine("000001 1053247 ch 11 rssi -40 lqi 255 c rx 1: 41 88 2a 34 12");
        assertEquals(EventType.LOG_PACKET_NO_LENGTH, event.type());
        assertArrayEquals(new byte[] { 0x41, (byte) 0x88, 0x2a, 0x34, 0x12 }, Payload.rawPayload(event));
        // The line's time, 1053247, times 1000 gives the end time. The start time is earlier by (5
        // + 6) * 32 = 352, where 5 is the payload length.
        assertEquals(1053247000, event.endTime());
        assertEquals(1053247000 - (5 + 6) * 32, event.startTime());

        // A transmitted line, and a line without the leading number and time, both give null.
        assertNull(parser.parseLine("000002 1053260 ch 11 rssi -41 lqi 250 c tx 1: 02 00"));
        assertNull(parser.parseLine("c rx 1: 41 88"));
    }
}
