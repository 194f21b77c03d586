/*
 * Tests that EventStatistics counts events by type, keeps its counts through marshalling to text
 * and back, and can be read while another thread changes it.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.pti.debugchannel.EventType;
import java.util.List;
import org.junit.jupiter.api.Test;

class EventStatisticsTest {

    @Test
    void countsSurviveMarshalling() throws Exception {
        EventStatistics stats = new EventStatistics();
        stats.countType(EventType.PRINTF);
        stats.countType(EventType.EZSP);
        stats.countType(EventType.PRINTF);
        // Each type is listed once, in the order it was first counted: PRINTF comes before EZSP,
        // even though PRINTF was counted twice.
        assertEquals(List.of(EventType.PRINTF, EventType.EZSP), stats.existingTypes());
        assertEquals(2, stats.count(EventType.PRINTF));
        // A type that was never counted gives 0 rather than an error.
        assertEquals(0, stats.count(EventType.BOOKMARK));

        EventStatistics copy = new EventStatistics();
        copy.unmarshall(stats.marshall());
        assertEquals(stats.existingTypes(), copy.existingTypes());
        assertEquals(2, copy.count(EventType.PRINTF));
        assertEquals(1, copy.count(EventType.EZSP));
    }

    @Test
    void existingTypesWhileAnotherThreadAddsTypes() throws Exception {
        EventStatistics stats = new EventStatistics();
        Thread writer = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                try {
                    // Feeds lines of the form count_<i>=1 so the statistics keep changing,
                    // clearing them every 500 iterations, while the main thread calls
                    // existingTypes in a loop. The test passes as long as that call throws nothing
                    // in the main thread.
                    stats.unmarshall(List.of("count_" + i + "=1"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (i % 500 == 0) {
                    stats.clear();
                }
            }
        });
        writer.start();
        while (writer.isAlive()) {
            stats.existingTypes();
        }
        writer.join();
    }
}
