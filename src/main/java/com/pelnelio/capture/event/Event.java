package com.pelnelio.capture.event;

import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.pti.debugchannel.DebugMessage;
import com.pelnelio.pti.debugchannel.DebugMessageType;
import com.pelnelio.pti.debugchannel.EventType;

/**
 * Makes events that don't come from a log line's own fields.
 */
public class Event {

    /**
     * An event of the message's debug type, at the message's time, with its payload. A debug
     * type that no DebugMessageType names gives a DEBUG_MESSAGE event.
     */
    public static IEvent createEvent(String originatorId, DebugMessage message) {
        DebugMessageType debugType = DebugMessageType.get(message.type());
        EventType type = debugType == null ? EventType.DEBUG_MESSAGE : EventType.fromDebugMessage(debugType);
        BasicEvent event = BasicEvent.make(type, message.time(), message.time(), null, message.payload());
        event.data().put(EventKey.ORIGINATOR_ID, originatorId);
        return event;
    }

    /**
     * The mode is kept under EventKey.DECRYPTOR_TYPE.
     */
    public static IEvent makeDecryptorTypeEvent(SecurityMode mode) {
        BasicEvent event = BasicEvent.make(EventType.DECRYPTOR_TYPE, 0, 0, null);
        event.data().put(EventKey.DECRYPTOR_TYPE, mode);
        return event;
    }
}
