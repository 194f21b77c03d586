package com.pelnelio.capture.type;

/**
 * The keys of the values that an event carries in its data.
 */
public enum EventKey {
    ORIGINATOR_ID,
    ORIGINATOR_SEQUENCE,
    TRANSMISSION_ID,
    SIMULATED_RX_LQI,
    OBJECT_REGISTER1,
    OBJECT_REGISTER2,
    /** The event's raw bytes, a byte[]. */
    PAYLOAD,
    /** The SecurityMode of a decryptor-type event. */
    DECRYPTOR_TYPE
}
