package com.pelnelio.pti.debugchannel;

import java.util.Arrays;

/**
 * A message from a node's debug channel: its time, debug type number and payload.
 */
public class DebugMessage {

    private final long time;
    private final int type;
    private final byte[] payload;

    public DebugMessage(long time, int type, byte[] payload) {
        this.time = time;
        this.type = type;
        this.payload = payload;
    }

    /**
     * Reads a raw message: the debug type in its first two bytes, high byte first, then the
     * payload. The source only names where the raw bytes came from; the event made from the
     * message gets its originator from Event.createEvent.
     */
    public static DebugMessage make(String source, byte[] raw, long time) {
        int type = ((raw[0] & 0xFF) << 8) | (raw[1] & 0xFF);
        return new DebugMessage(time, type, Arrays.copyOfRange(raw, 2, raw.length));
    }

    public long time() {
        return time;
    }

    public int type() {
        return type;
    }

    public byte[] payload() {
        return payload;
    }
}
