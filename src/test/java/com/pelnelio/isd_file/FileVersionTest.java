/*
 * Tests that FileVersion.find matches a version string by its leading number and gives null for an
 * unknown or null string, and that the current version is the latest.
 */
package com.pelnelio.isd_file;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FileVersionTest {

    @Test
    void findByPrefix() {
        assertEquals(FileVersion.TWO, FileVersion.find("2.0.1"));
        assertEquals(FileVersion.ONE, FileVersion.find("1.0"));
        assertNull(FileVersion.find("3.0"));
        assertNull(FileVersion.find(null));
        assertTrue(FileVersion.current().isLatest());
    }
}
