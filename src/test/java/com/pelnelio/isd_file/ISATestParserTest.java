/*
 * Tests the ISA test parser on debug message lines, which begin with white space and a time and
 * hold hex bytes after a '*'.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.pti.debugchannel.EventType;
import org.junit.jupiter.api.Test;

class ISATestParserTest {

    private final ISATestParser parser = new ISATestParser();

    @Test
    void debugMessageLine() {
        assertTrue(parser.isCorrectFormat("# <PCTIME> <LOCALTIME> *<DEBUG MESSAGE>"));
        // After the '*', 02 91 is debug type 0x0291, which maps to SIMULATED_WAKEUP_NCP. The
        // remaining bytes, 01 02, become the payload, and the originator is "file".
        IEvent event = parser.parseLine("        1781612345678 12:00:00.000 *02 91 01 02");
        assertEquals(EventType.SIMULATED_WAKEUP_NCP, event.type());
        assertEquals(1781612345678L, event.startTime());
        assertEquals("file", event.data().get(EventKey.ORIGINATOR_ID));
        assertArrayEquals(new byte[] { 1, 2 }, Payload.rawPayload(event));

        // Type 0x0101 has no DebugMessageType, so the event falls back to DEBUG_MESSAGE; the text
        // between the time and the '*' need not be a time.
        assertEquals(EventType.DEBUG_MESSAGE, parser.parseLine("        1781612345678 x *01 01 aa").type());
    }

    @Test
    void linesWithoutEvent() {
        // No event is given for a line without the '*', a line without the leading white space, or
        // a comment line.
        assertNull(parser.parseLine("        1781612345678 12:00:00.000 02 91"));
        assertNull(parser.parseLine("17 *02 91 01"));
        assertNull(parser.parseLine("# *02 91"));
    }
}
