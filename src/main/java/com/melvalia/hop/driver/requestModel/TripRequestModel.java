/*
 * Holds one trip request as a mutable bean: pickup and dropoff addresses with their coordinate
 * strings, the driver, taxi type, waiting time, fare estimate, payment mode and the requesting
 * user. The two field-setting constructors fill the route and driver fields, and the longer one
 * also sets the request ID, user and distance. Every other field starts at its Java default and is
 * filled through setters. setCurrentTime stamps the object from the clock instead of taking a
 * value, and no method checks a value or derives one from another.
 */
package com.melvalia.hop.driver.requestModel;

import com.melvalia.hop.driver.model.UserModel;

import java.util.Calendar;

public class TripRequestModel {

    /**
     * Each location is held as address text plus a separate "LatLng" string; the class never
     * parses or checks the coordinate string, so its format is whatever the producer writes.
     */
    private String PickupLocation, PickupLocationLatLng;
    private String DropoffLocation, DropoffLocationLatLng;
    private String DriverUserID, EstimatedTravel;
    private int TaxiTypeID;
    /**
     * DriverID and RequestID are boxed, so they stay null when the first or the no-arg constructor
     * is used; unboxing either into an int then throws NullPointerException.
     */
    private Integer DriverID;
    /**
     * WaitingMinutes and WaitingSeconds are set independently; nothing here converts one into the
     * other or keeps them consistent.
     */
    private int WaitingMinutes;
    private Integer RequestID;
    private UserModel UserData;
    private double DistanceInMeters;
    private String RequestReceivedOn;
    private int WaitingSeconds;
    private boolean IsStudent;
    /**
     * Epoch milliseconds written only by setCurrentTime; it reads 0 until that method is called.
     */
    private long currentTime;
    private long timeRemaining = 0;
    private int PaymentMode;
    private double EstAmount;
    private double ShortOfAmount;


    public TripRequestModel(String pickupLocation, String pickupLocationLatLng, String dropoffLocation, String dropoffLocationLatLng, String driverUserID, String estimatedTravel, int taxiTypeID, Integer driverID, int waitingMinutes) {
        PickupLocation = pickupLocation;
        PickupLocationLatLng = pickupLocationLatLng;
        DropoffLocation = dropoffLocation;
        DropoffLocationLatLng = dropoffLocationLatLng;
        DriverUserID = driverUserID;
        EstimatedTravel = estimatedTravel;
        TaxiTypeID = taxiTypeID;
        DriverID = driverID;
        WaitingMinutes = waitingMinutes;
    }

    /**
     * Takes the same nine fields in the same order as the first constructor, then adds request ID,
     * user and distance. Fields it does not take (PaymentMode, EstAmount, ShortOfAmount,
     * IsStudent, WaitingSeconds, RequestReceivedOn) keep their defaults of 0, 0.0, false or null.
     */
    public TripRequestModel(String pickupLocation, String pickupLocationLatLng, String dropoffLocation, String dropoffLocationLatLng, String driverUserID, String estimatedTravel, int taxiTypeID, Integer driverID, int waitingMinutes, Integer requestID, UserModel userData, double distanceInMeters) {
        PickupLocation = pickupLocation;
        PickupLocationLatLng = pickupLocationLatLng;
        DropoffLocation = dropoffLocation;
        DropoffLocationLatLng = dropoffLocationLatLng;
        DriverUserID = driverUserID;
        EstimatedTravel = estimatedTravel;
        TaxiTypeID = taxiTypeID;
        DriverID = driverID;
        WaitingMinutes = waitingMinutes;
        RequestID = requestID;
        UserData = userData;
        DistanceInMeters = distanceInMeters;
    }

    /**
     * Leaves every field at its default so the object can be filled by setters; until then getters
     * return null for strings and boxed IDs and 0 for numbers.
     */
    public TripRequestModel() {

    }

    public long getCurrentTime() {
        return currentTime;
    }

    public double getDistanceInMeters() {
        return DistanceInMeters;
    }

    public Integer getDriverID() {
        return DriverID;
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

    public double getEstAmount() {
        return EstAmount;
    }

    public String getEstimatedTravel() {
        return EstimatedTravel;
    }

    public int getPaymentMode() {
        return PaymentMode;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    public String getPickupLocationLatLng() {
        return PickupLocationLatLng;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public String getRequestReceivedOn() {
        return RequestReceivedOn;
    }

    public double getShortOfAmount() {
        return ShortOfAmount;
    }

    public int getTaxiTypeID() {
        return TaxiTypeID;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public UserModel getUserData() {
        return UserData;
    }

    public int getWaitingMinutes() {
        return WaitingMinutes;
    }

    public int getWaitingSeconds() {
        return WaitingSeconds;
    }

    public boolean isStudent() {
        return IsStudent;
    }

    /**
     * Takes no argument: it reads the clock through Calendar.getInstance and stores milliseconds
     * since the epoch, which do not depend on the default time zone. A later call overwrites the
     * earlier stamp, so a call at 1,000 ms followed by one at 4,000 ms leaves 4,000.
     */
    public void setCurrentTime() {
        this.currentTime = Calendar.getInstance().getTimeInMillis();
    }

    public void setDistanceInMeters(double distanceInMeters) {
        DistanceInMeters = distanceInMeters;
    }

    public void setDriverID(Integer driverID) {
        DriverID = driverID;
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

    public void setEstAmount(double estAmount) {
        EstAmount = estAmount;
    }

    public void setEstimatedTravel(String estimatedTravel) {
        EstimatedTravel = estimatedTravel;
    }

    public void setPaymentMode(int paymentMode) {
        PaymentMode = paymentMode;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public void setPickupLocationLatLng(String pickupLocationLatLng) {
        PickupLocationLatLng = pickupLocationLatLng;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    /**
     * Kept as raw text; nothing in this class parses it into a date.
     */
    public void setRequestReceivedOn(String requestReceivedOn) {
        RequestReceivedOn = requestReceivedOn;
    }

    public void setShortOfAmount(double shortOfAmount) {
        ShortOfAmount = shortOfAmount;
    }

    public void setStudent(boolean student) {
        IsStudent = student;
    }

    public void setTaxiTypeID(int taxiTypeID) {
        TaxiTypeID = taxiTypeID;
    }

    /**
     * Stored as given; nothing here counts it down or relates it to currentTime.
     */
    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public void setUserData(UserModel userData) {
        UserData = userData;
    }

    public void setWaitingMinutes(int waitingMinutes) {
        WaitingMinutes = waitingMinutes;
    }

    public void setWaitingSeconds(int waitingSeconds) {
        WaitingSeconds = waitingSeconds;
    }
}
