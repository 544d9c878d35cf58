/*
 * Wraps a received message made of alert and sound strings plus a payload whose type T the caller
 * chooses.
 */
package com.melvalia.hop.driver.model;

/**
 * Received request model with alert, sound and data payload
 */

public class ReceiverRequest<T> {



    public String getAlert() {
        return alert;
    }

    public T getData() {
        return data;
    }

    public String getSound() {
        return sound;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Builds the text by concatenation, so null fields print as null and data appears through its
     * own toString.
     */
    @Override
    public String toString() {
        return "ReceiverRequest{" +
                "alert:'" + alert + '\'' +
                ", sound:'" + sound + '\'' +
                ", data:" + data +
                '}';
    }

    private String alert;
    private String sound;
    private T data;
}
