package com.pelnelio.java.utils.api;

/**
 * Asked during long work whether to stop it.
 */
public interface ICanceler {

    /** Never asks to stop. */
    ICanceler NEVER_CANCEL = () -> false;

    boolean isCanceled();
}
