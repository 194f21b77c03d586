package com.pelnelio.pti.debugchannel;

/**
 * The types of events, each with the int value that the logs and the statistics store.
 */
public enum EventType {

    LOG_PACKET_NO_LENGTH(1),
    TX_GENERIC(2),
    RX_GENERIC(3),
    SIMULATED_TX(10),
    SIMULATED_RX(11),
    SIMULATED_LOCATION(12),
    SIMULATED_EZSP_CALLBACK_READY(13),
    SIMULATED_WAKEUP_NCP(14),
    SIMULATED_NCP_IS_AWAKE(15),
    PRINTF(20),
    EZSP(21),
    /** A debug message whose type no DebugMessageType names. */
    DEBUG_MESSAGE(22),
    BOOKMARK(30),
    /** Carries the security mode that decrypts the events after it. */
    DECRYPTOR_TYPE(31);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Null for a value that no constant has.
     */
    public static EventType get(int value) {
        for (EventType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * A simulated reception is not a packet: it holds no bytes of its own.
     */
    public boolean isPacket() {
        return this == LOG_PACKET_NO_LENGTH || this == TX_GENERIC || this == RX_GENERIC
                || this == SIMULATED_TX;
    }

    public boolean isSimulatedRxTx() {
        return this == SIMULATED_TX || this == SIMULATED_RX;
    }

    /**
     * Each simulated debug message type has the event type of the same name.
     */
    public static EventType fromDebugMessage(DebugMessageType type) {
        return valueOf(type.name());
    }
}
