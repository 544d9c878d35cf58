/*
 * Describes the cancellation of a ride request by rider id and request id. It is built through one
 * of two constructors, and each fills a different subset of fields.
 */
package com.melvalia.hop.driver.model;

public class RideCancelRequestModel {

    /**
     * Sets the user and status type ids and leaves responseMsg null.
     */
    public RideCancelRequestModel(String riderUserID, Integer requestID, int userTypeID, int statusTypeID, boolean isCancelledByUser){
        this.RiderUserID = riderUserID;
        this.RequestID = requestID;
        this.UserTypeID = userTypeID;
        this.StatusTypeID = statusTypeID;
        this.IsCancelledByUser = isCancelledByUser;
    }

    /**
     * Sets responseMsg but leaves UserTypeID and StatusTypeID at 0, so code that reads those ids
     * must know which constructor built the object.
     */
    public RideCancelRequestModel(String riderUserID, Integer requestID, boolean isCancelledByUser, String responseMsg){
        this.RiderUserID = riderUserID;
        this.RequestID = requestID;
        this.IsCancelledByUser = isCancelledByUser;
        this.responseMsg = responseMsg;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public String getRiderUserID() {
        return RiderUserID;
    }

    public int getStatusTypeID() {
        return StatusTypeID;
    }

    public int getUserTypeID() {
        return UserTypeID;
    }

    /**
     * Returns the flag most recently stored by the constructor or by setCancelledByUser.
     */
    public boolean isCancelledByUser() {
        return IsCancelledByUser;
    }

    public void setCancelledByUser(boolean cancelledByUser) {
        IsCancelledByUser = cancelledByUser;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    public void setRiderUserID(String riderUserID) {
        RiderUserID = riderUserID;
    }

    public void setStatusTypeID(int statusTypeID) {
        StatusTypeID = statusTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        UserTypeID = userTypeID;
    }

    private String RiderUserID;
    /**
     * This is an Integer, so a null requestID passed to either constructor is stored without a
     * check.
     */
    private Integer RequestID;
    private int UserTypeID;
    private int StatusTypeID;
    private boolean IsCancelledByUser;
    private String responseMsg;
}
