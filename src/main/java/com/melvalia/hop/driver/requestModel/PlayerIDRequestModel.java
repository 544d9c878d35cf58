/*
 * Ties a user id to a player id and a driver flag. DeviceType is always set to "Android", as in
 * LoginRequestModel.
 */
package com.melvalia.hop.driver.requestModel;

public class PlayerIDRequestModel {
    private String DeviceType;
    private String ID;
    private boolean IsDriver;
    private String PlayerId;

    /**
     * ID comes before playerId. Both are Strings, so swapping them compiles.
     */
    public PlayerIDRequestModel(String ID, String playerId, boolean isDriver) {
        this.ID = ID;
        this.PlayerId = playerId;
        this.IsDriver = isDriver;
        this.DeviceType = "Android";
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPlayerId() {
        return this.PlayerId;
    }

    public void setPlayerId(String playerId) {
        this.PlayerId = playerId;
    }

    public boolean isDriver() {
        return this.IsDriver;
    }

    public void setDriver(boolean driver) {
        this.IsDriver = driver;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }
}
