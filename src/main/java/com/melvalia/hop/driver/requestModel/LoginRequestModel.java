/*
 * Holds login credentials, a player id and a driver flag. The constructor always sets DeviceType
 * to "Android", and only setDeviceType can change it.
 */
package com.melvalia.hop.driver.requestModel;

public class LoginRequestModel {
    private String DeviceType;
    private String Email;
    private boolean IsDriver;
    private String Password;
    private String PlayerId;

    /**
     * The order is email, password, playerId, isDriver. The three Strings come first, so swapping
     * any two of them compiles.
     */
    public LoginRequestModel(String email, String password, String playerId, boolean isDriver) {
        this.Email = email;
        this.Password = password;
        this.PlayerId = playerId;
        this.IsDriver = isDriver;
        this.DeviceType = "Android";
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String password) {
        this.Password = password;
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
