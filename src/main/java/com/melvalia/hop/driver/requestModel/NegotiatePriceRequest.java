/*
 * Holds a price offer on a request: the sender's id, whether the sender is a driver, the request
 * number, the price and a note. The fields are package-private, so any class in requestModel can
 * read or write them directly, bypassing the setters.
 */
package com.melvalia.hop.driver.requestModel;

public class NegotiatePriceRequest {
    String Note;
    double Price;
    Integer RequestID;
    String UserID;
    boolean IsDriver;

    /**
     * requestID arrives as an int and is boxed, so a freshly built object never holds a null
     * RequestID, though setRequestID can later store null.
     */
    public NegotiatePriceRequest(String userID, boolean IsDriver, int requestID, double price, String note) {
        this.UserID = userID;
        this.IsDriver = IsDriver;
        this.RequestID = Integer.valueOf(requestID);
        this.Price = price;
        this.Note = note;
    }

    public String getUserID() {
        return this.UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public boolean isDriver() {
        return this.IsDriver;
    }

    public void setDriver(boolean driver) {
        this.IsDriver = driver;
    }

    public Integer getRequestID() {
        return this.RequestID;
    }

    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }

    public double getPrice() {
        return this.Price;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public String getNote() {
        return this.Note;
    }

    public void setNote(String note) {
        this.Note = note;
    }
}
