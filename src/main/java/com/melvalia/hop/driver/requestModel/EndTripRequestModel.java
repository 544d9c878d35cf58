/*
 * Holds the values for ending a trip: the driver, rider, request and trip ids, the end position,
 * the distance, the total charge and an optional shortfall. The two constructors differ only in
 * ShortOfAmount; the eight-argument one leaves it at 0.0.
 */
package com.melvalia.hop.driver.requestModel;

public class EndTripRequestModel {
    /**
     * Measured in meters as a double, unlike KMRequestModel's whole-kilometer int.
     */
    private double DistanceInMeters;
    private String DriverUserID;
    private double Latitude;
    private double Longitude;
    private Integer RequestID;
    private String RiderUserID;
    /**
     * Stays 0.0 when the eight-argument constructor is used, so a reader cannot tell a missing
     * shortfall from a zero one.
     */
    private double ShortOfAmount;
    private double TotalCharges;
    private Integer TripID;

    /**
     * The order is driverUserID, requestID, tripID, latitude, longitude, distanceInMeters,
     * riderUserID, totalCharges. For example, ("d", 7, 3, lat, lng, 1250.0, "r", 18.5) gives
     * DistanceInMeters 1250.0, TotalCharges 18.5 and ShortOfAmount 0.0. Three doubles sit side by
     * side, so a swap among them compiles silently.
     */
    public EndTripRequestModel(String driverUserID, Integer requestID, Integer tripID, double latitude, double longitude, double distanceInMeters, String riderUserID, double totalCharges) {
        this.DriverUserID = driverUserID;
        this.RequestID = requestID;
        this.TripID = tripID;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.DistanceInMeters = distanceInMeters;
        this.RiderUserID = riderUserID;
        this.TotalCharges = totalCharges;
    }

    /**
     * Repeats the eight-argument body and then adds shortOfAmount. Any new field must be assigned
     * in both constructors.
     */
    public EndTripRequestModel(String driverUserID, Integer requestID, Integer tripID, double latitude, double longitude, double distanceInMeters, String riderUserID, double totalCharges, double shortOfAmount) {
        this.DriverUserID = driverUserID;
        this.RequestID = requestID;
        this.TripID = tripID;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.DistanceInMeters = distanceInMeters;
        this.RiderUserID = riderUserID;
        this.TotalCharges = totalCharges;
        this.ShortOfAmount = shortOfAmount;
    }

    public double getShortOfAmount() {
        return this.ShortOfAmount;
    }

    public void setShortOfAmount(double shortOfAmount) {
        this.ShortOfAmount = shortOfAmount;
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

    public double getDistanceInMeters() {
        return this.DistanceInMeters;
    }

    public void setDistanceInMeters(double distanceInMeters) {
        this.DistanceInMeters = distanceInMeters;
    }

    public String getRiderUserID() {
        return this.RiderUserID;
    }

    public void setRiderUserID(String riderUserID) {
        this.RiderUserID = riderUserID;
    }

    public double getTotalCharges() {
        return this.TotalCharges;
    }

    public void setTotalCharges(double totalCharges) {
        this.TotalCharges = totalCharges;
    }
}
