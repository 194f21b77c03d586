package com.pelnelio.capture.timeline;

import com.pelnelio.capture.event.BookmarkEvent;
import com.pelnelio.capture.event.IEvent;

/**
 * A point on the timeline, at a time, that keeps the event it stands for.
 */
public class TimelinePoint {

    private final long time;
    private final IEvent event;

    private TimelinePoint(long time, IEvent event) {
        this.time = time;
        this.event = event;
    }

    /**
     * A point at the bookmark's start time.
     */
    public static TimelinePoint makeEventBased(BookmarkEvent event) {
        return new TimelinePoint(event.startTime(), event);
    }

    public long time() {
        return time;
    }

    public IEvent event() {
        return event;
    }
}
