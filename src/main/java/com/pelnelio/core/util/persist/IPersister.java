package com.pelnelio.core.util.persist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves objects to a stream and loads them back.
 */
public interface IPersister {

    void save(OutputStream output, Object o) throws IOException;

    Object load(InputStream input) throws IOException, ClassNotFoundException;
}
