package com.pelnelio.capture.log;

import com.pelnelio.capture.event.IEvent;

import java.io.PrintWriter;

/**
 * Writes events as a text log, a line each after the header.
 */
public interface IEventLogWriter {

    void writeHeader(PrintWriter writer);

    void write(IEvent event, PrintWriter writer);
}
