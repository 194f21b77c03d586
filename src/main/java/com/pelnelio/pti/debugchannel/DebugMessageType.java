package com.pelnelio.pti.debugchannel;

/**
 * The debug message types of the simulator that have an event type of their own, each with its
 * debug type number.
 */
public enum DebugMessageType {

    SIMULATED_EZSP_CALLBACK_READY(0x0290),
    SIMULATED_WAKEUP_NCP(0x0291),
    SIMULATED_NCP_IS_AWAKE(0x0292);

    private final int debugType;

    DebugMessageType(int debugType) {
        this.debugType = debugType;
    }

    /**
     * Null for a number that no constant has.
     */
    public static DebugMessageType get(int debugType) {
        for (DebugMessageType t : values()) {
            if (t.debugType == debugType) {
                return t;
            }
        }
        return null;
    }
}
