/*
 * Counts events per type, keyed by the type's numeric value in first-seen order, and saves and
 * restores those counts as key=value text lines. Every access locks the map, so counting and
 * reading can run on different threads.
 */
package com.pelnelio.isd_file;

import com.pelnelio.core.util.IOUtilities;
import com.pelnelio.java.utils.LangUtilities;
import com.pelnelio.java.utils.api.ITextSerializable;
import com.pelnelio.pti.debugchannel.EventType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventStatistics implements ITextSerializable {

    /**
     * Each count sits in a one-element array, so incrementing it updates the stored value in place
     * without replacing the map entry.
     */
    private final Map<Integer, int[]> count = new LinkedHashMap<Integer, int[]>();
    
    public void countType(EventType type) {
        synchronized (count) {
            int[] counter = count.get(type.value());
            if (counter == null) {
                counter = new int[1];
                count.put(type.value(), counter);
            }
            counter[0]++;
        }
    }

    /**
     * Types come back in the order they were first counted or restored.
     */
    public List<EventType> existingTypes() {
        List<EventType> list = new ArrayList<EventType>();
        synchronized (count) {
            for (int value: count.keySet()) {
                list.add(EventType.get(value));
            }
        }
        return list;
    }
    
    public void clear() {
        synchronized (count) {
            count.clear();
        }
    }
    
    public int count(EventType type) {
        synchronized (count) {
            int[] x = count.get(type.value());
            if (x == null) {
                return 0;
            }
            return x[0];
        }
    }

    @Override
    public Collection<String> marshall() {
        synchronized (count) {
            List<String> list = new ArrayList<String>();
            for (Integer key: count.keySet()) {
                // A type with value 3 counted 12 times becomes count_3=12.
                list.add("count_" + key + "=" + count.get(key)[0]);
            }
            return list;
        }
    }

    /**
     * Restored counts are added to the map or replace existing entries; the map is not cleared
     * first. Lines that are not two-part key-value pairs, or that lack the count_ prefix, are
     * ignored.
     */
    @Override
    public void unmarshall(Collection<String> input) throws IOException {
        synchronized (count) {
            for (String line: input) {
                String[] kv = IOUtilities.readKeyValue(line);
                if (kv != null && kv.length == 2) {
                    if (kv[0].startsWith("count_")) {
                        // substring(6) skips the six-character count_ prefix.
                        int eventType = LangUtilities.parseInt(kv[0].substring(6));
                        int cnt = LangUtilities.parseInt(kv[1]);
                        count.put(eventType, new int[]{cnt});
                    }
                }
            }
        }
    }
    
}
