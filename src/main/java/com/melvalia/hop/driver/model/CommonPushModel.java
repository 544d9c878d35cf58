/*
 * Read-only push payload of two strings; with no setters, any unfilled field reads as null.
 */
package com.melvalia.hop.driver.model;

/**
 * Push body with a message (its kind) and data (the text shown to the driver).
 */
public class CommonPushModel {

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    private String message;
    private String data;
}
