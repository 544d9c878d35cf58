/*
 * Describes an accepted trip: request and trip IDs, rider and driver IDs, both endpoints with
 * coordinate strings, rider name, mobile and avatar text, start and end times, fare, distance,
 * payment mode, shortfall and student flag. It has only the default constructor, so each field
 * starts at 0, 0.0, false or null until a setter runs. It implements Serializable so instances can
 * be written as Java objects, and each of its field types is itself serializable.
 */
package com.melvalia.hop.driver.responseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail with
 * InvalidClassException.
 */
public class AcceptTripResponseModel implements Serializable {
    /**
     * Boxed IDs stay null until set, so unboxing them before they are filled throws
     * NullPointerException.
     */
    private Integer RequestID, TripID;
    private String RiderUserID, DriverUserID;
    private String PickupLocation, PickupLocationLatLng;
    private String DropoffLocation, DropoffLocationLatLng, EstimatedTravel, SmallAvatarUrlMap;
    private String FullName, Mobile;
    /**
     * java.util.Date is mutable, and the getters and setters pass the same reference through, so
     * changing a returned Date also changes the value held here.
     */
    private Date StartTime, EndTime;
    /**
     * Primitives, so an unset value reads as 0.0 rather than null, and a genuine 0.0 cannot be
     * told apart from a missing one.
     */
    private double TotalFare, DistanceInMeters;
    private int PaymentMode;
    /**
     * Stored as given; nothing here relates it to TotalFare.
     */
    private double ShortOfAmount;
    private boolean IsStudent;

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

    public Date getEndTime() {
        return EndTime;
    }

    public String getEstimatedTravel() {
        return EstimatedTravel;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobile() {
        return Mobile;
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

    public String getRiderUserID() {
        return RiderUserID;
    }

    public double getShortOfAmount() {
        return ShortOfAmount;
    }

    public String getSmallAvatarUrlMap() {
        return SmallAvatarUrlMap;
    }

    public Date getStartTime() {
        return StartTime;
    }

    public double getTotalFare() {
        return TotalFare;
    }

    public Integer getTripID() {
        return TripID;
    }

    public boolean isStudent() {
        return IsStudent;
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

    public void setEndTime(Date endTime) {
        EndTime = endTime;
    }

    public void setEstimatedTravel(String estimatedTravel) {
        EstimatedTravel = estimatedTravel;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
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

    public void setRiderUserID(String riderUserID) {
        RiderUserID = riderUserID;
    }

    public void setShortOfAmount(double shortOfAmount) {
        ShortOfAmount = shortOfAmount;
    }

    public void setSmallAvatarUrlMap(String smallAvatarUrlMap) {
        SmallAvatarUrlMap = smallAvatarUrlMap;
    }

    public void setStartTime(Date startTime) {
        StartTime = startTime;
    }

    public void setStudent(boolean student) {
        IsStudent = student;
    }

    public void setTotalFare(double totalFare) {
        TotalFare = totalFare;
    }

    public void setTripID(Integer tripID) {
        TripID = tripID;
    }
}
