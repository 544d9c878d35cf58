/*
 * Holds a driver's numeric id and user-id string with an offline flag. The constructor sets all
 * three and setters can replace them.
 */
package com.melvalia.hop.driver.requestModel;

public class DriverAvailalbeRequestModel {
    /**
     * The numeric DriverID and the string DriverUserID are separate identifiers, and both are
     * kept.
     */
    private Integer DriverID;
    private String DriverUserID;
    /**
     * true means offline, so availability is the negation of this flag.
     */
    private boolean IsOffline;

    public DriverAvailalbeRequestModel(Integer driverID, String driverUserID, boolean isOffline) {
        this.DriverID = driverID;
        this.DriverUserID = driverUserID;
        this.IsOffline = isOffline;
    }

    public Integer getDriverID() {
        return this.DriverID;
    }

    public void setDriverID(Integer driverID) {
        this.DriverID = driverID;
    }

    public String getDriverUserID() {
        return this.DriverUserID;
    }

    public void setDriverUserID(String driverUserID) {
        this.DriverUserID = driverUserID;
    }

    public boolean isOffline() {
        return this.IsOffline;
    }

    public void setOffline(boolean offline) {
        this.IsOffline = offline;
    }
}
