/*
 * Tests that BookmarkStorage adds and removes bookmarks, keeps a timeline point for each one,
 * tells its listeners and marks the workbench dirty. The storage is built from a workbench storage
 * and an initial bookmark array. The workbench is a dynamic proxy that only records the arguments
 * of setDirty and returns null for every call.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.BookmarkEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class BookmarkStorageTest {

    @Test
    void addAndRemoveReachListenersAndStorage() {
        List<Object> dirtyCalls = new ArrayList<>();
        IWorkbenchStorage workbench = (IWorkbenchStorage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IWorkbenchStorage.class }, (proxy, method, args) -> {
                    if (method.getName().equals("setDirty")) {
                        dirtyCalls.add(args[0]);
                    }
                    return null;
                });
        List<String> told = new ArrayList<>();
        IBookmarkStorageListener listener = new IBookmarkStorageListener() {
            public void bookmarkAdded(BookmarkEvent b) {
                told.add("added " + b.description());
            }

            public void bookmarkRemoved(BookmarkEvent b) {
                told.add("removed " + b.description());
            }
        };
        BookmarkEvent first = new BookmarkEvent(10, "first");
        BookmarkStorage storage = new BookmarkStorage(workbench, new BookmarkEvent[] { first });
        storage.addListener(listener);
        // The same listener is added twice, yet the expected log holds each notice once, so the
        // storage must not notify a listener twice.
        storage.addListener(listener);

        BookmarkEvent second = new BookmarkEvent(20, "second");
        storage.addBookmark(second);
        assertArrayEquals(new BookmarkEvent[] { first, second }, storage.bookmarks());
        // Index 1 is the added bookmark, after the initial one, and its point sits at the
        // bookmark's start time, 20.
        assertEquals(20, storage.timelinePoints().get(1).time());
        assertSame(second, storage.timelinePoints().get(1).event());

        storage.removeBookmark(first);
        assertArrayEquals(new BookmarkEvent[] { second }, storage.bookmarks());
        assertEquals(List.of("added second", "removed first"), told);
        // One setDirty(true) per change: one for the add and one for the remove.
        assertEquals(List.of(true, true), dirtyCalls);
    }
}
