package com.pelnelio.java.utils.api;

import java.io.IOException;
import java.util.Collection;

/**
 * An object that saves its state as lines of text and reads it back from them.
 */
public interface ITextSerializable {

    Collection<String> marshall();

    void unmarshall(Collection<String> input) throws IOException;
}
