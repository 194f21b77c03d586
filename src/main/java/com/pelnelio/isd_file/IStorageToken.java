package com.pelnelio.isd_file;

/** Internal helper token while storing a file in a storage area.
 */
public interface IStorageToken {

    /** Return the key for this token. */
    public String key();
}
