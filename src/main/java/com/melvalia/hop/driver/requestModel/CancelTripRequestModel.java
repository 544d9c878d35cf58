/*
 * Holds the details of a trip cancellation: both parties' user ids, the request number, two
 * numeric type codes, a cancelled-by-user flag and a free-text reason. The constructor sets every
 * field, setters can change them, and nothing here validates them.
 */
package com.melvalia.hop.driver.requestModel;

public class CancelTripRequestModel {
    private String DriverUserID;
    /**
     * Being a primitive, this defaults to false and can never be null.
     */
    private boolean IsCancelledByUser;
    private String Reason;
    private Integer RequestID;
    private String RiderUserID;
    /**
     * StatusTypeID and UserTypeID are passed through unchanged. This class gives them no meaning
     * or range.
     */
    private int StatusTypeID;
    private int UserTypeID;

    /**
     * The order here is driver, rider, request, unlike AcceptRequestModel's driver, request,
     * rider. userTypeID and statusTypeID are adjacent ints, so swapping them compiles. The reason
     * may be null.
     */
    public CancelTripRequestModel(String driverUserID, String riderUserID, Integer requestID, int userTypeID, int statusTypeID, boolean isCancelledByUser, String reason) {
        this.DriverUserID = driverUserID;
        this.RiderUserID = riderUserID;
        this.RequestID = requestID;
        this.UserTypeID = userTypeID;
        this.StatusTypeID = statusTypeID;
        this.IsCancelledByUser = isCancelledByUser;
        this.Reason = reason;
    }

    public String getDriverUserID() {
        return this.DriverUserID;
    }

    public void setDriverUserID(String driverUserID) {
        this.DriverUserID = driverUserID;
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

    public int getUserTypeID() {
        return this.UserTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.UserTypeID = userTypeID;
    }

    public int getStatusTypeID() {
        return this.StatusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.StatusTypeID = statusTypeID;
    }

    public boolean isCancelledByUser() {
        return this.IsCancelledByUser;
    }

    public void setCancelledByUser(boolean cancelledByUser) {
        this.IsCancelledByUser = cancelledByUser;
    }

    public String getReason() {
        return this.Reason;
    }

    public void setReason(String reason) {
        this.Reason = reason;
    }
}
