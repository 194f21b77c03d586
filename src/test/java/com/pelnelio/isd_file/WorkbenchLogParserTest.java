/*
 * Checks how the workbench log parser turns bracketed text lines into events. The first bracket
 * holds the start time, the duration and a packet type given as a number or a name. An optional
 * second bracket holds hex payload bytes, and an optional third holds the originator, the
 * transmission id and simulated values. Most tests call parseLine without the header check first.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.pti.debugchannel.EventType;
import org.junit.jupiter.api.Test;

class WorkbenchLogParserTest {

    private final WorkbenchLogParser parser = new WorkbenchLogParser();

    @Test
    void numericPacketTypeWithOriginator() {
        assertTrue(parser.isCorrectFormat("# EmberWorkbench log v1.0"));
        IEvent event = parser.parseLine("[1000 250 2] [41 88 2A] [L1 7]");
        assertEquals(EventType.LOG_PACKET_NO_LENGTH, event.type());
        assertEquals(1000, event.startTime());
        // End time is start plus duration: 1000 + 250 = 1250.
        assertEquals(1250, event.endTime());
        // Each payload token is read as hex, so "88" becomes the signed byte (byte) 0x88.
        assertArrayEquals(new byte[] { 0x41, (byte) 0x88, 0x2A }, Payload.rawPayload(event));
        assertEquals("L1", event.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(7, event.data().getInt(EventKey.TRANSMISSION_ID));
    }

    @Test
    void simulatedThirdBrackets() {
        // Type 12 yields a location event. A literal "null" in the third bracket leaves the key
        // out rather than storing the string, and the two numbers come back as doubles.
        IEvent location = parser.parseLine("[2000 0 12] [] [null 36.5 99.7]");
        assertEquals(EventType.SIMULATED_LOCATION, location.type());
        assertFalse(location.data().containsKey(EventKey.ORIGINATOR_ID));
        assertEquals(36.5, location.data().get(EventKey.OBJECT_REGISTER1));
        assertEquals(99.7, location.data().get(EventKey.OBJECT_REGISTER2));

        // Type 11 yields a received-packet event, and its last slot, "null", leaves out the link
        // quality key.
        IEvent rx = parser.parseLine("[2100 0 11] [] [L3 37 null]");
        assertEquals(EventType.SIMULATED_RX, rx.type());
        assertEquals("L3", rx.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(37, rx.data().getInt(EventKey.TRANSMISSION_ID));
        assertFalse(rx.data().containsKey(EventKey.SIMULATED_RX_LQI));
    }

    @Test
    void typeNames() {
        assertEquals(EventType.LOG_PACKET_NO_LENGTH, parser.parseLine("[3000 288 PKT_DATA] [41]").type());
        // An unrecognised type name yields null rather than an event.
        assertNull(parser.parseLine("[3000 288 TX_DATA] [41]"));
        // A line with only the first bracket also yields null.
        assertNull(parser.parseLine("[3000 288 1]"));
    }
}
