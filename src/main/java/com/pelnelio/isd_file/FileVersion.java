/*
 * Lists the known file format versions, each with a short type string and a description, and maps
 * a stored type string back to a version.
 */
package com.pelnelio.isd_file;

/** Defines valid file versions.
 */
public enum FileVersion {

    ONE("1.0", "No segments. Up to ISD 1.3"),
    TWO("2.0", "Segmented file. ISD 2.0");

    private String type;
    private String description;

    FileVersion(String type, String desc) {
        this.type = type;
        description = desc;
    }

    public String type() {
        return type;
    }

    public String description() {
        return description;
    }

    public String toExternalForm() {
        return type + ": " + description;
    }

    @Override
    public String toString() {
        return toExternalForm();
    }

    /**
     * Matches by prefix in declaration order, so "2.0.1" finds TWO, while "1.5" and null find
     * nothing.
     */
    public static FileVersion find(String type) {
        if (type == null) {
            return null;
        }
        for (FileVersion v : FileVersion.values()) {
            if (type.startsWith(v.type)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Agrees with current(): only TWO is latest.
     */
    public boolean isLatest() {
        return this == TWO;
    }

    /** Return the most recent - aka latest - ISD file version.
     */
    public static FileVersion current() {
        return TWO;
    }

}
