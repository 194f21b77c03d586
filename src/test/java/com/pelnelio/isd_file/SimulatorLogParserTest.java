/*
 * Tests the simulator log parser on its bracketed line forms, each beginning with a time in
 * seconds and a node name. The forms cover radio transmissions and receptions, locations, serial
 * output, debug and EZSP messages, the simulated NCP messages, and the encryption line. It also
 * checks which first lines mark the format and which decryptor type the parser suggests.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.pti.debugchannel.EventType;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class SimulatorLogParserTest {

    private final SimulatorLogParser parser = new SimulatorLogParser();

    @Test
    void radioLines() {
        IEvent tx = parser.parseLine("[1053.25 L4 PHY TX 37] 9F8548F208");
        assertEquals(EventType.SIMULATED_TX, tx.type());
        // 1053.25 seconds times 1000000 gives the start time 1053250000. A transmission ends (5 +
        // 6) * 32 = 352 later, where 5 is the payload length.
        assertEquals(1053250000, tx.startTime());
        assertEquals(1053250000 + (5 + 6) * 32, tx.endTime());
        assertEquals("L4", tx.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(37, tx.data().getInt(EventKey.TRANSMISSION_ID));
        assertArrayEquals(new byte[] { (byte) 0x9F, (byte) 0x85, 0x48, (byte) 0xF2, 0x08 }, Payload.rawPayload(tx));

        // For a reception, the line's time is asserted as the end time, while for the transmission
        // above it is the start. 36 is the transmission id, and the hex LQI FF reads as 255.
        IEvent rx = parser.parseLine("[4.302 L3 PHY RX 36] 418A #7 RSSI -12 LQI FF");
        assertEquals(EventType.SIMULATED_RX, rx.type());
        assertEquals(4302000, rx.endTime());
        assertEquals("L3", rx.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(36, rx.data().getInt(EventKey.TRANSMISSION_ID));
        assertEquals(255, rx.data().getInt(EventKey.SIMULATED_RX_LQI));
        // Even with SNR, PER and DAT fields after it, the LQI 0A still reads as 10.
        assertEquals(10, parser.parseLine("[4.302 L3 PHY RX 36] 418A #7 RSSI -12 LQI 0A SNR 0 PER 00 DAT response[41 00]")
                .data().getInt(EventKey.SIMULATED_RX_LQI));

        // A location keeps its two bracketed numbers as doubles, in OBJECT_REGISTER1 and
        // OBJECT_REGISTER2.
        IEvent location = parser.parseLine("[1.5 L4 SIM LOCATION] [36.25 99.5]");
        assertEquals(EventType.SIMULATED_LOCATION, location.type());
        assertEquals(1500000, location.startTime());
        assertEquals("L4", location.data().get(EventKey.ORIGINATOR_ID));
        assertEquals(36.25, location.data().get(EventKey.OBJECT_REGISTER1));
        assertEquals(99.5, location.data().get(EventKey.OBJECT_REGISTER2));
    }

    @Test
    void messageLines() {
        // The bracketed serial text becomes the PRINTF payload as ASCII bytes, with its inner
        // brackets kept.
        IEvent serial = parser.parseLine("[361.5 L0 SERIAL] [ezsp-sim in [0]]");
        assertEquals(EventType.PRINTF, serial.type());
        assertEquals(361500000, serial.startTime());
        assertEquals("L0", serial.data().get(EventKey.ORIGINATOR_ID));
        assertEquals("ezsp-sim in [0]", new String(Payload.rawPayload(serial), StandardCharsets.US_ASCII));

        // The 290 after DEBUG matches debug type 0x0290 of SIMULATED_EZSP_CALLBACK_READY, and the
        // hex text 2a0b becomes the two payload bytes.
        IEvent debug = parser.parseLine("[2.0 L1 DEBUG 290] 2a0b");
        assertEquals(EventType.SIMULATED_EZSP_CALLBACK_READY, debug.type());
        assertEquals(2000000, debug.startTime());
        assertEquals("L1", debug.data().get(EventKey.ORIGINATOR_ID));
        assertArrayEquals(new byte[] { 0x2a, 0x0b }, Payload.rawPayload(debug));

        // The 0b after EZSP is hex, giving transmission id 11, and the line's time is the end
        // time.
        IEvent ezsp = parser.parseLine("[3.0 L2 EZSP 0b] 14 97");
        assertEquals(EventType.EZSP, ezsp.type());
        assertEquals(3000000, ezsp.endTime());
        assertEquals(11, ezsp.data().getInt(EventKey.TRANSMISSION_ID));
        assertEquals("L2", ezsp.data().get(EventKey.ORIGINATOR_ID));
        assertArrayEquals(new byte[] { 0x14, (byte) 0x97 }, Payload.rawPayload(ezsp));

        // Each SIM_ name maps to the event type of the matching simulated NCP message.
        assertEquals(EventType.SIMULATED_EZSP_CALLBACK_READY,
                parser.parseLine("[4.0 L0 SIM_EZSP_CALLBACK_READY 01] 00").type());
        assertEquals(EventType.SIMULATED_WAKEUP_NCP, parser.parseLine("[4.0 L0 SIM_WAKEUP_NCP 01] 00").type());
        assertEquals(EventType.SIMULATED_NCP_IS_AWAKE, parser.parseLine("[4.0 L0 SIM_NCP_IS_AWAKE 01] 00").type());
        // An unknown message name gives no event.
        assertNull(parser.parseLine("[5.0 L0 OTHER] 00"));
    }

    @Test
    void encryptionLineAndFormat() {
        // The mode text is matched by case: lower-case 'real' gives Real, while 'Real' gives
        // Simulated.
        IEvent real = parser.parseLine("0.0: SIM ENCRYPTION [real]");
        assertEquals(EventType.DECRYPTOR_TYPE, real.type());
        assertEquals(SecurityMode.Real, real.data().get(EventKey.DECRYPTOR_TYPE));
        assertEquals(SecurityMode.Simulated,
                parser.parseLine("0.0: SIM ENCRYPTION [Real]").data().get(EventKey.DECRYPTOR_TYPE));

        // The encryption line and a location line mark the format, but a PHY TX line does not, so
        // a file that starts with one is not read by this parser.
        assertTrue(parser.isCorrectFormat("0.0: SIM ENCRYPTION [real]"));
        assertTrue(parser.isCorrectFormat("[1.5 L4 SIM LOCATION] [1 2]"));
        assertFalse(parser.isCorrectFormat("[1053.247649 L4 PHY TX 37] 9F"));

        // Whatever is recommended, an upgrade gives Unknown and otherwise Simulated, even when
        // Real is recommended.
        assertEquals(SecurityMode.Unknown, parser.defaultDecryptorType(SecurityMode.Real, true));
        assertEquals(SecurityMode.Simulated, parser.defaultDecryptorType(SecurityMode.Real, false));
    }
}
