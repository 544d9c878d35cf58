/*
 * Holds one update prompt's title, message and target version code. There are no setters, so any
 * field left unfilled reads as null or 0.
 */
package com.melvalia.hop.driver.model;

/**
 * One prompt of the update document (block, optional or required): title and message shown, and
 * the version code it targets.
 */
public class AutoUpdateDataModel {
    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    private String message;
    private String title;
    private int version;
}
