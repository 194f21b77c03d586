package com.pelnelio.isd_file;

import java.io.File;

/** Implemented by those listening to workbench storages.
 */
public interface IWorkbenchStorageListener {

    /**
     * The new dirty value is passed in, so one callback covers both setting and clearing.
     */
    public void dirty(boolean dirty);
    
    public void gotFile(File newFile); 
    
    public void preDispose();
    
    public void postDispose();
    
}
