/*
 * Records one past trip for display: the rider, pickup and dropoff, start and completion times,
 * distance, charges, rating, status and payment details. It is a Serializable bean whose
 * no-argument constructor leaves everything at its default, so each value arrives through a
 * setter. Times and journey length are kept as strings exactly as given. Nothing parses them or
 * checks that completion comes after the start.
 */
package com.melvalia.hop.driver.model;

import java.io.Serializable;

public class HistoryData implements Serializable {

    public HistoryData(){

    }

    public String getDropoffLocation() {
        return DropoffLocation;
    }

    public String getJourneyTime() {
        return JourneyTime;
    }

    /**
     * PaymentInfoId is a primitive int, so an unset id reads 0 and cannot be told apart from a
     * real id of 0.
     */
    public int getPaymentInfoId() {
        return PaymentInfoId;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    /**
     * Rating, RequestID and TripID are boxed and read null when unset, while the int and double
     * fields read 0. Callers that unbox these values must handle null.
     */
    public Integer getRating() {
        return Rating;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public String getRiderName() {
        return RiderName;
    }

    /**
     * Status and StatusType are separate fields and neither setter updates the other, so a text
     * status and its numeric type can disagree.
     */
    public String getStatus() {
        return Status;
    }

    public int getStatusType() {
        return StatusType;
    }

    /**
     * Charges and distance are doubles stored without rounding or unit conversion.
     */
    public double getTotalCharges() {
        return TotalCharges;
    }

    public double getTotalDistance() {
        return TotalDistance;
    }

    public String getTripCompletedOn() {
        return TripCompletedOn;
    }

    public Integer getTripID() {
        return TripID;
    }

    public String getTripStartedOn() {
        return TripStartedOn;
    }

    /**
     * Reads IsPaymentRequire. The getter drops the Is prefix, and the value stays false unless
     * setPaymentRequire(true) is called.
     */
    public boolean isPaymentRequire() {
        return IsPaymentRequire;
    }

    public void setDropoffLocation(String dropoffLocation) {
        DropoffLocation = dropoffLocation;
    }

    public void setJourneyTime(String journeyTime) {
        JourneyTime = journeyTime;
    }

    public void setPaymentInfoId(int paymentInfoId) {
        PaymentInfoId = paymentInfoId;
    }

    public void setPaymentRequire(boolean paymentRequire) {
        IsPaymentRequire = paymentRequire;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public void setRating(Integer rating) {
        Rating = rating;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    public void setRiderName(String riderName) {
        RiderName = riderName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStatusType(int statusType) {
        StatusType = statusType;
    }

    public void setTotalCharges(double totalCharges) {
        TotalCharges = totalCharges;
    }

    public void setTotalDistance(double totalDistance) {
        TotalDistance = totalDistance;
    }

    public void setTripCompletedOn(String tripCompletedOn) {
        TripCompletedOn = tripCompletedOn;
    }

    public void setTripID(Integer tripID) {
        TripID = tripID;
    }

    public void setTripStartedOn(String tripStartedOn) {
        TripStartedOn = tripStartedOn;
    }

    private String DropoffLocation;

    private String JourneyTime;
    private int PaymentInfoId;
    private String PaymentType;
    private String PickupLocation;
    private Integer Rating;
    private Integer RequestID;
    private String RiderName;
    private String Status;
    private int StatusType;
    private double TotalCharges;
    private double TotalDistance;
    private String TripCompletedOn;
    private Integer TripID;
    private String TripStartedOn;
    private boolean IsPaymentRequire;


}
