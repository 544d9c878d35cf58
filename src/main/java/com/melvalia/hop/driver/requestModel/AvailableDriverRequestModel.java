/*
 * Holds a driver's user id, a position as two doubles and a hired flag. The constructor fills all
 * four and setters can replace them; nothing checks the ranges.
 */
package com.melvalia.hop.driver.requestModel;

public class AvailableDriverRequestModel {
    private String DriverUserID;
    private boolean IsHired;
    private double Lat;
    private double Lng;

    /**
     * Latitude comes before longitude. Both are doubles, so a swapped pair compiles and silently
     * moves the point.
     */
    public AvailableDriverRequestModel(double lat, double lng, String driverUserID, boolean isHired) {
        this.Lat = lat;
        this.Lng = lng;
        this.DriverUserID = driverUserID;
        this.IsHired = isHired;
    }

    public String getDriverUserID() {
        return this.DriverUserID;
    }

    public void setDriverUserID(String driverUserID) {
        this.DriverUserID = driverUserID;
    }

    public boolean isHired() {
        return this.IsHired;
    }

    public void setHired(boolean hired) {
        this.IsHired = hired;
    }

    public double getLat() {
        return this.Lat;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public double getLng() {
        return this.Lng;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }
}
