package com.pelnelio.core.util;

/**
 * How a capture's packets are decrypted: with real keys, as the simulator does, or not yet known.
 */
public enum SecurityMode {
    Real,
    Simulated,
    Unknown
}
