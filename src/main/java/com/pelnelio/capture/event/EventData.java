package com.pelnelio.capture.event;

import com.pelnelio.capture.type.EventKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The values that an event carries, by key, and the flags set on it.
 */
public class EventData {

    private final Map<EventKey, Object> values = new HashMap<EventKey, Object>();
    final Set<IEvent.Flag> flags = new HashSet<IEvent.Flag>();

    public void put(EventKey key, Object value) {
        values.put(key, value);
    }

    public void putInt(EventKey key, int value) {
        values.put(key, value);
    }

    public Object get(EventKey key) {
        return values.get(key);
    }

    /**
     * Integer.MIN_VALUE when the key is absent.
     */
    public int getInt(EventKey key) {
        Object value = values.get(key);
        return value == null ? Integer.MIN_VALUE : (Integer) value;
    }

    public boolean containsKey(EventKey key) {
        return values.containsKey(key);
    }
}
