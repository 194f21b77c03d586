package com.pelnelio.isd_file;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.core.util.persist.IPersister;
import com.pelnelio.java.utils.api.ICanceler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** General storage area for a file open by the Workbench.
 * The Workbench works with files made of segments.
 * Files starting with ver 2.0 of the ISD application are written in
 * segments, older files (ver 1.x) have no segments.
 */
public interface IWorkbenchStorage {

    public int segmentCount();
    
    public SegmentInfo segmentInfo(int index);
    
    public void deleteSegment(SegmentInfo segment);
    
    public File segmentFile(SegmentInfo segment);
    
    public File getTempArea();
        
    public void setReadSegment(int segmentIndex) throws IOException;
    
    public void resetEvents(boolean segmented) throws IOException;
    
    public IEvent nextEvent(boolean segmented) throws IOException;
    
    public void appendEvent(IEvent event, boolean segmented) throws IOException;
        
    public void deleteEvents() throws IOException;
    
    public String getDescription() throws IOException;

    public void saveDescription(String description) throws IOException;
    
    public void saveFile(String name, InputStream stream) throws IOException;
    
    public void deleteFile(String name) throws IOException;
    
    public void updateFile(String name);

    public BookmarkStorage bookmarkStorage();
    
    public File file(String key, boolean write) throws IOException;
    
    public File file();
        
    public void setFile(File file);

    public boolean hasFile();
        
    /**
     * A commit that can't be cancelled. It returns whatever commit(ICanceler) returns.
     */
    public default boolean commit() throws IOException {
        return commit(ICanceler.NEVER_CANCEL);
    }
    
    public IPersister persister();
    
    public void setPersister(IPersister persister);
       
    public boolean commit(ICanceler canceler) throws IOException;
    
    public void dispose() throws IOException;
    
    /** Check if the storage is dirty, meaning there is some unsaved data.
     */
    public boolean isDirty();
    
    /**
     * BookmarkStorage sets this to true on every bookmark add or remove, before notifying its own
     * listeners.
     */
    public void setDirty(boolean dirty);
    
    public void addListener(IWorkbenchStorageListener listener);
    
    public void removeListener(IWorkbenchStorageListener listener);
   
    /**
     * Reports disposal state, which dispose() and the listener's preDispose/postDispose calls
     * relate to.
     */
    public boolean isDisposed();
}
