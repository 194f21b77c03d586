/*
 * Tests SegmentInfo, a named segment with a real start time. It records events to widen its
 * microsecond time range and count them, and it marshalls to text and back, including a short form
 * and text that cannot be read.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.pti.debugchannel.EventType;
import org.junit.jupiter.api.Test;

class SegmentInfoTest {

    @Test
    void recordsEventsAndMarshalls() {
        SegmentInfo info = new SegmentInfo("seg1", 1000);
        assertFalse(info.hasUsecTime());
        // Events arrive out of order. The range becomes the smallest and largest start times, 20
        // and 80, and the count becomes 3.
        for (long start : new long[] { 50, 20, 80 }) {
            info.recordEvent(BasicEvent.make(EventType.PRINTF, start, start, null));
        }
        assertEquals(20, info.usecTimeStart());
        assertEquals(80, info.usecTimeEnd());
        assertEquals(3, info.count());

        info.setEndTime(2000);
        SegmentInfo back = SegmentInfo.unmarshall(info.marshall());
        assertEquals(info, back);
        assertEquals(20, back.usecTimeStart());
        assertEquals(80, back.usecTimeEnd());
        assertTrue(info.toString().startsWith("seg1[3]: "));
    }

    @Test
    void shortFormAndBadText() {
        // Four colon-separated fields (start, end, count and name) read back without a microsecond
        // range.
        SegmentInfo info = SegmentInfo.unmarshall("1000:2000:3:seg1");
        assertEquals("seg1", info.name());
        assertEquals(2000, info.realTimeEnd());
        assertFalse(info.hasUsecTime());
        // A non-numeric end time, or an extra colon that makes a fifth field, gives null.
        assertNull(SegmentInfo.unmarshall("1000:x:3:seg1"));
        assertNull(SegmentInfo.unmarshall("1000:2000:3:seg:1"));
    }
}
