/*
 * Keeps an in-memory list of bookmark events for one workbench storage and tells registered
 * listeners about each addition or removal. Each change first marks the owning storage dirty, then
 * updates the list and notifies listeners while holding the list lock and then the listener lock,
 * in that order. Readers get copies: an array snapshot or a newly built list of timeline points.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BookmarkEvent;
import com.pelnelio.capture.timeline.TimelinePoint;

import java.util.ArrayList;
import java.util.List;

/** Utility class collecting bookmarks from a file.
 * Bookmarks are not processed in any way. They are simply stored and
 * accessible.
 */
public class BookmarkStorage {

    private final List<BookmarkEvent> list = new ArrayList<BookmarkEvent>();
    private final List<IBookmarkStorageListener> listeners = new ArrayList<IBookmarkStorageListener>();
    private final IWorkbenchStorage storage;
    
    /**
     * A null initial state gives an empty list; the array's elements are added to the list, not
     * the array itself.
     */
    public BookmarkStorage(IWorkbenchStorage storage, BookmarkEvent[] initialState) {
        this.storage = storage;
        if (initialState != null) {
            for (BookmarkEvent e: initialState) {
                list.add(e);
            }
        }
    }
    
    /**
     * Listeners run inside both locks, so each one sees the list already holding the new event.
     */
    public void addBookmark(BookmarkEvent event) {
        storage.setDirty(true);
        synchronized (list) {
            list.add(event);
            synchronized (listeners) {
                for (IBookmarkStorageListener l: listeners) {
                    l.bookmarkAdded(event);
                }
            }
        }
    }
    
    /**
     * Reads the size without taking the list lock.
     */
    public int size() {
        return list.size();
    }
    
    /**
     * Listeners are told of the removal even when the event was not in the list; removal matches
     * with equals and drops only the first match.
     */
    public void removeBookmark(BookmarkEvent event) {
        storage.setDirty(true);
        synchronized (list) {
            list.remove(event);
            synchronized (listeners) {
                for (IBookmarkStorageListener l: listeners) {
                    l.bookmarkRemoved(event);
                }
            }
        }
    }

    public BookmarkEvent[] bookmarks() {
        synchronized (list) {
            return list.toArray(new BookmarkEvent[0]);
        }
    }
    
    public List<TimelinePoint> timelinePoints() {
        synchronized (list) {
            List<TimelinePoint> points = new ArrayList<TimelinePoint>();
            for (BookmarkEvent be: list) {
                points.add(TimelinePoint.makeEventBased(be));
            }
            return points;
        }
    }
    
    /**
     * A listener that is already registered, judged by equals, is not added again, so it is
     * notified once per change.
     */
    public void addListener(IBookmarkStorageListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    public void removeListener(IBookmarkStorageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    
}
