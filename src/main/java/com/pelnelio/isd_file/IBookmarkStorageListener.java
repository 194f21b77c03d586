/*
 * Receives BookmarkStorage notifications after each bookmark is added or removed.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BookmarkEvent;

public interface IBookmarkStorageListener {

    void bookmarkAdded(BookmarkEvent b) ;
 
    void bookmarkRemoved(BookmarkEvent b);
    
}
