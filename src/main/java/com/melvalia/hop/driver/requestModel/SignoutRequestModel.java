/*
 * Pairs a user id with a driver flag, both set by the constructor and changeable through setters.
 */
package com.melvalia.hop.driver.requestModel;

public class SignoutRequestModel {
    private String ID;
    private boolean IsDriver;

    public SignoutRequestModel(String ID, boolean IsDriver) {
        this.ID = ID;
        this.IsDriver = IsDriver;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public boolean isDriver() {
        return this.IsDriver;
    }

    public void setDriver(boolean driver) {
        this.IsDriver = driver;
    }
}
