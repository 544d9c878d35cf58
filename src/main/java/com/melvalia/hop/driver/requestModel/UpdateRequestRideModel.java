/*
 * Carries a change to an existing request's destination: the request ID, the new dropoff address
 * and coordinates, the travel estimate, the distance and both user IDs. Its only constructor
 * requires all seven values, so there is no empty instance, and setters can replace any value
 * afterward.
 */
package com.melvalia.hop.driver.requestModel;

public class UpdateRequestRideModel {
    /**
     * Boxed, so a null passed to the constructor stays null here.
     */
    private Integer RequestID;
    private String DropoffLocation;
    private String DropoffLocationLatLng;
    private String EstimatedTravel;
    /**
     * A primitive double, so it can never be null; an unknown distance can only show up as some
     * number such as 0.0.
     */
    private double DistanceInMeters;
    /**
     * Rider and driver IDs are both plain strings; nothing checks that they differ or are
     * non-null.
     */
    private String RiderUserID;
    private String DriverUserID;

    public UpdateRequestRideModel(Integer requestID, String dropoffLocation, String dropoffLocationLatLng, String estimatedTravel, double distanceInMeters, String riderUserID, String driverUserID) {
        RequestID = requestID;
        DropoffLocation = dropoffLocation;
        DropoffLocationLatLng = dropoffLocationLatLng;
        EstimatedTravel = estimatedTravel;
        DistanceInMeters = distanceInMeters;
        RiderUserID = riderUserID;
        DriverUserID = driverUserID;
    }

    public double getDistanceInMeters() {
        return DistanceInMeters;
    }

    public String getDriverUserID() {
        return DriverUserID;
    }

    public String getDropoffLocation() {
        return DropoffLocation;
    }

    public String getDropoffLocationLatLng() {
        return DropoffLocationLatLng;
    }

    public String getEstimatedTravel() {
        return EstimatedTravel;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public String getRiderUserID() {
        return RiderUserID;
    }

    public void setDistanceInMeters(double distanceInMeters) {
        DistanceInMeters = distanceInMeters;
    }

    public void setDriverUserID(String driverUserID) {
        DriverUserID = driverUserID;
    }

    public void setDropoffLocation(String dropoffLocation) {
        DropoffLocation = dropoffLocation;
    }

    public void setDropoffLocationLatLng(String dropoffLocationLatLng) {
        DropoffLocationLatLng = dropoffLocationLatLng;
    }

    public void setEstimatedTravel(String estimatedTravel) {
        EstimatedTravel = estimatedTravel;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    public void setRiderUserID(String riderUserID) {
        RiderUserID = riderUserID;
    }
}
