package com.pelnelio.capture.event;

import com.pelnelio.pti.debugchannel.EventType;

/**
 * A bookmark: a text at one point in time.
 */
public class BookmarkEvent extends BasicEvent {

    public BookmarkEvent(long time, String text) {
        super(EventType.BOOKMARK, time, time, text);
    }
}
