package com.pelnelio.isd_file;

/**
 * StorageToken.
 * 
 * Defines the catalog of all named input and output streams of an ISD file. 
 */
public enum StorageToken implements IStorageToken {
    /**
     * Each key is a stream name inside an ISD file, and renaming one stops streams in existing
     * files from being found. SECURITY_KEYS and SECURITY_KEYS_ENCRYPTED differ only by a trailing
     * "s".
     */
    EVENTS( "event.log" ),
    VERSION( ".emberVersion" ),
    SEGMENTS( "segments" ),
    STATS( "stats" ),
    NODESTATE( "node_state" ),
    TIMELINE( "timeline" ),
    SECURITY_KEYS( "security_keys" ),
    SECURITY_KEYS_ENCRYPTED( "security_key" ),
    EUI64ASSIGN( "eui64assign" ),
    DESCRIPTION( "description" ),
    BOOKMARK( "bookmarks" ),
    SEARCH( "search" ),
    STREAM_INFO( "info" ),
    BACKGROUND_IMAGE( "backgroundImage" );

    private String key;

    private StorageToken( String key ) {
        this.key = key;
    }

    @Override
    public String key() {
        return key;
    }
}
