/*
 * Holds an event's fixed type, start and end times and description. Each instance gets its own
 * EventData, in which values and flags are set after construction. The make factories create
 * events from outside subclasses. The overload that takes bytes also stores them through Payload
 * under EventKey.PAYLOAD.
 */
package com.pelnelio.capture.event;

import com.pelnelio.capture.payload.Payload;
import com.pelnelio.pti.debugchannel.EventType;

/**
 * An event with a type, a time span, an optional description and its data.
 */
public class BasicEvent implements IEvent {

    private final EventType type;
    private final long startTime;
    private final long endTime;
    private final String description;
    /**
     * data() returns this same object, so callers change its values and flags in place; the
     * reference itself never changes.
     */
    private final EventData data = new EventData();

    protected BasicEvent(EventType type, long startTime, long endTime, String description) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
    }

    public static BasicEvent make(EventType type, long startTime, long endTime, String description) {
        return new BasicEvent(type, startTime, endTime, description);
    }

    public static BasicEvent make(EventType type, long startTime, long endTime, String description,
            byte[] payload) {
        BasicEvent event = make(type, startTime, endTime, description);
        // The array is put under EventKey.PAYLOAD without any check, so a null payload is stored
        // as a null value under that key.
        Payload.addPayload(event, payload);
        return event;
    }

    @Override
    public EventType type() {
        return type;
    }

    @Override
    public long startTime() {
        return startTime;
    }

    @Override
    public long endTime() {
        return endTime;
    }

    @Override
    public EventData data() {
        return data;
    }

    public String description() {
        return description;
    }
}
