/*
 * Holds the values for starting a trip: the rider's user id, the request and trip numbers, and the
 * start position. Unlike EndTripRequestModel, it carries no driver user id, distance or charges.
 */
package com.melvalia.hop.driver.requestModel;

public class StartTripRequestModel {
    private double Latitude;
    private double Longitude;
    /**
     * RequestID and TripID are boxed Integers, so either may be null.
     */
    private Integer RequestID;
    private String RiderUserID;
    private Integer TripID;

    /**
     * The order is rider, request, trip, latitude, longitude. The two Integers and the two doubles
     * each sit side by side, so a swap within either pair compiles silently.
     */
    public StartTripRequestModel(String riderUserID, Integer requestID, Integer tripID, double latitude, double longitude) {
        this.RiderUserID = riderUserID;
        this.RequestID = requestID;
        this.TripID = tripID;
        this.Latitude = latitude;
        this.Longitude = longitude;
    }

    public String getRiderUserID() {
        return this.RiderUserID;
    }

    public void setRiderUserID(String riderUserID) {
        this.RiderUserID = riderUserID;
    }

    public Integer getRequestID() {
        return this.RequestID;
    }

    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }

    public Integer getTripID() {
        return this.TripID;
    }

    public void setTripID(Integer tripID) {
        this.TripID = tripID;
    }

    public double getLatitude() {
        return this.Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return this.Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }
}
