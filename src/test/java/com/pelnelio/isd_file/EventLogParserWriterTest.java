/*
 * Tests the event log's writer and parser as a pair: an event written as one line must parse back
 * with the same type, times, data values, flags and payload. Further tests cover the header, a
 * starred sequence number, alternative type names, lines that give no event, and how the default
 * decryptor type is chosen.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.pti.debugchannel.EventType;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class EventLogParserWriterTest {

    private final EventLogParserWriter log = EventLogParserWriter.instance();

    /**
     * Writes the event to a string with auto-flush on and parses the trimmed text back, so the
     * written form must fit on one line for parseLine to read it.
     */
    private IEvent roundTrip(IEvent event) {
        StringWriter out = new StringWriter();
        log.write(event, new PrintWriter(out, true));
        return log.parseLine(out.toString().trim());
    }

    @Test
    void writtenEventReadsBack() {
        BasicEvent rx = BasicEvent.make(EventType.SIMULATED_RX, 100, 125, null, new byte[] { 0x2a, 0x0b });
        rx.data().put(EventKey.ORIGINATOR_ID, "L3");
        rx.data().putInt(EventKey.ORIGINATOR_SEQUENCE, 0x01A3);
        rx.data().putInt(EventKey.TRANSMISSION_ID, 37);
        rx.data().putInt(EventKey.SIMULATED_RX_LQI, 255);
        IEvent.Flag.EXTENDED_SEQUENCE.set(rx);

        IEvent back = roundTrip(rx);
        assertEquals(EventType.SIMULATED_RX, back.type());
        assertEquals(100, back.startTime());
        assertEquals(125, back.endTime());
        assertEquals(0x01A3, back.data().getInt(EventKey.ORIGINATOR_SEQUENCE));
        assertTrue(IEvent.Flag.EXTENDED_SEQUENCE.isSet(back));
        // SEQUENCEOK was never set on rx, yet it is set after reading, so parsing sets it for a
        // sequence written without a star.
        assertTrue(IEvent.Flag.SEQUENCEOK.isSet(back));
        assertEquals("L3", back.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(37, back.data().getInt(EventKey.TRANSMISSION_ID));
        assertEquals(255, back.data().getInt(EventKey.SIMULATED_RX_LQI));
        assertArrayEquals(new byte[] { 0x2a, 0x0b }, Payload.rawPayload(back));

        BasicEvent packet = BasicEvent.make(EventType.LOG_PACKET_NO_LENGTH, 7, 9, null, new byte[] { 1 });
        packet.data().put(EventKey.ORIGINATOR_ID, "L1");
        packet.data().putInt(EventKey.ORIGINATOR_SEQUENCE, 0x2A);
        back = roundTrip(packet);
        assertEquals(0x2A, back.data().getInt(EventKey.ORIGINATOR_SEQUENCE));
        // The flag stays unset after reading when the written event did not carry it, and the
        // one-byte sequence 0x2A still reads back.
        assertFalse(IEvent.Flag.EXTENDED_SEQUENCE.isSet(back));
    }

    @Test
    void headerMarksFormatAndGivesNoEvent() {
        StringWriter out = new StringWriter();
        log.writeHeader(new PrintWriter(out, true));
        String header = out.toString().trim();
        assertTrue(log.isCorrectFormat(header));
        // The header marks the format but parses to no event, which lets a caller pass the header
        // line through parseLine without producing an event.
        assertNull(log.parseLine(header));
        assertFalse(log.isCorrectFormat("# EmberWorkbench log v1.0"));
    }

    @Test
    void starredSequenceLeavesSequenceOkUnset() {
        // A '*' before the sequence number leaves SEQUENCEOK unset, while the number 05 still
        // reads as 5.
        IEvent event = log.parseLine("[1 2 1 LOG_PACKET_NO_LENGTH *05] [L1] [01]");
        assertFalse(IEvent.Flag.SEQUENCEOK.isSet(event));
        assertEquals(5, event.data().getInt(EventKey.ORIGINATOR_SEQUENCE));
    }

    @Test
    void typeNamesAndBrokenLines() {
        // The short form, with two times and a name, accepts PKT_DATA, TX_DATA and RX_DATA as
        // names of the three packet types.
        assertEquals(EventType.LOG_PACKET_NO_LENGTH, log.parseLine("[1 2 PKT_DATA] [L1] [01]").type());
        assertEquals(EventType.TX_GENERIC, log.parseLine("[1 2 TX_DATA] [L1] [01]").type());
        assertEquals(EventType.RX_GENERIC, log.parseLine("[1 2 RX_DATA] [L1] [01]").type());
        // An unknown name, and a line missing its last bracketed field, both give null rather than
        // an exception.
        assertNull(log.parseLine("[1 2 OTHER] [L1] [01]"));
        assertNull(log.parseLine("[1 2 1 LOG_PACKET_NO_LENGTH] [L1]"));
    }

    @Test
    void defaultDecryptorType() {
        // Null and Unknown both fall back to Real when it is not an upgrade, while a Simulated
        // recommendation with isUpgrade true is kept.
        assertEquals(SecurityMode.Real, log.defaultDecryptorType(null, false));
        assertEquals(SecurityMode.Real, log.defaultDecryptorType(SecurityMode.Unknown, false));
        assertEquals(SecurityMode.Simulated, log.defaultDecryptorType(SecurityMode.Simulated, true));
    }
}
