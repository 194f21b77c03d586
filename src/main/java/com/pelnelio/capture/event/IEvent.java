package com.pelnelio.capture.event;

import com.pelnelio.pti.debugchannel.EventType;

/**
 * An event: its type, start and end times in microseconds, and the data it carries.
 */
public interface IEvent {

    EventType type();

    long startTime();

    long endTime();

    EventData data();

    /**
     * Flags an event may carry. They are kept with the event's data.
     */
    enum Flag {
        SEQUENCEOK,
        SEQUENCEERROR,
        EXTENDED_SEQUENCE,
        DECRYPTED;

        public void set(IEvent event) {
            event.data().flags.add(this);
        }

        public boolean isSet(IEvent event) {
            return event.data().flags.contains(this);
        }
    }
}
