/*
 * Carries the driver's user id, the rider's user id and the request number, set by the constructor
 * and changeable through setters. RequestID is a boxed Integer, so it may be null, and unboxing a
 * null to int throws.
 */
package com.melvalia.hop.driver.requestModel;

public class AcceptRequestModel {
    private String DriverUserID;
    private Integer RequestID;
    private String RiderUserID;

    /**
     * The order is driver, request, rider. Both user ids are Strings, so the compiler cannot catch
     * a swapped pair.
     */
    public AcceptRequestModel(String driverUserID, Integer requestID, String riderUserID) {
        this.DriverUserID = driverUserID;
        this.RequestID = requestID;
        this.RiderUserID = riderUserID;
    }

    public String getDriverUserID() {
        return this.DriverUserID;
    }

    public void setDriverUserID(String driverUserID) {
        this.DriverUserID = driverUserID;
    }

    public Integer getRequestID() {
        return this.RequestID;
    }

    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }

    public String getRiderUserID() {
        return this.RiderUserID;
    }

    public void setRiderUserID(String riderUserID) {
        this.RiderUserID = riderUserID;
    }
}
