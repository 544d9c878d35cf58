/*
 * Reply to a ride update holding the request ID and a message; with no constructor, both start
 * null until set.
 */
package com.melvalia.hop.driver.responseModel;

public class UpdateResponseRideModel {
    private Integer RequestID;
    private String Message;

    public String getMessage() {
        return Message;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }
}
