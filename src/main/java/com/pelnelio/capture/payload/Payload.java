package com.pelnelio.capture.payload;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.type.EventKey;

/**
 * Reads and sets an event's raw bytes, kept in its data under EventKey.PAYLOAD.
 */
public class Payload {

    /**
     * Null when the event has none.
     */
    public static byte[] rawPayload(IEvent event) {
        return (byte[]) event.data().get(EventKey.PAYLOAD);
    }

    public static void addPayload(IEvent event, byte[] payload) {
        event.data().put(EventKey.PAYLOAD, payload);
    }
}
