/*
 * Generic response envelope holding an integer status, a message and a payload of type T. With no
 * constructor, a new instance has status 0 and a null message and payload until the setters run.
 */
package com.melvalia.hop.driver.responseModel;

public class APIResponseModel<T> {
    private int Status;
    private String Message;
    private T Data;


    public T getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
