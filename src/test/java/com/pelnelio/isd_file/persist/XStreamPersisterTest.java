/*
 * Checks that XStreamPersister writes objects to a stream as XML and reads them back through load,
 * which returns a plain Object that callers cast. The tests cover three cases: a bookmark array
 * round trip, an element named under another package that still maps to CaptureProfile, and input
 * that only the DOM reader accepts.
 */
package com.pelnelio.isd_file.persist;

import static org.junit.jupiter.api.Assertions.*;

import com.pelnelio.capture.event.BookmarkEvent;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.profile.CaptureProfile;
import com.pelnelio.capture.type.EventKey;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class XStreamPersisterTest {

    private final XStreamPersister persister = new XStreamPersister(getClass().getClassLoader());

    @Test
    void savedBookmarksLoadBack() throws Exception {
        BookmarkEvent bookmark = new BookmarkEvent(42, "here");
        bookmark.data().put(EventKey.ORIGINATOR_ID, "L1");
        // The flag is set so that the round trip also proves event flags survive, alongside the
        // data map.
        IEvent.Flag.DECRYPTED.set(bookmark);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        persister.save(out, new BookmarkEvent[] { bookmark });

        // The cast succeeds only if load rebuilds the array type itself, not just its elements.
        BookmarkEvent[] back = (BookmarkEvent[]) persister.load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, back.length);
        assertEquals("here", back[0].description());
        assertEquals(42, back[0].startTime());
        assertEquals("L1", back[0].data().get(EventKey.ORIGINATOR_ID));
        assertTrue(IEvent.Flag.DECRYPTED.isSet(back[0]));
    }

    @Test
    void olderProfileNameLoads() throws Exception {
        // The element name is not CaptureProfile's own class name, so load must map that name onto
        // the current class.
        byte[] xml = "<com.ember.workbench.capture.CaptureProfile/>".getBytes(StandardCharsets.UTF_8);
        assertInstanceOf(CaptureProfile.class, persister.load(new ByteArrayInputStream(xml)));
    }

    @Test
    void domFallbackReadsTheWholeInput() throws Exception {
        // The StAX reader refuses the unbound prefix; the DOM reader accepts it.
        byte[] xml = "<string x:note=\"1\">text</string>".getBytes(StandardCharsets.UTF_8);
        // Getting back "text" shows the DOM reader saw the input from its start, not what remained
        // after the StAX attempt.
        assertEquals("text", persister.load(new ByteArrayInputStream(xml)));
    }
}
