/*
 * Response envelope whose payload is an array of boxed integers, with a status and message.
 */
package com.melvalia.hop.driver.responseModel;

public class KMResponseModel {
    private int Status;
    private String Message;
    /**
     * Elements are Integer and may be null, so unboxing one into an int can throw
     * NullPointerException; the array is passed through by reference, not copied.
     */
    private Integer[] Data;

    public Integer[] getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setData(Integer[] data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
