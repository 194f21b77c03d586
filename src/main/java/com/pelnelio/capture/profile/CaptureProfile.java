package com.pelnelio.capture.profile;

/**
 * The settings of a capture, saved and loaded through XStreamPersister, which also reads it under
 * its older XML name.
 */
public class CaptureProfile {

}
