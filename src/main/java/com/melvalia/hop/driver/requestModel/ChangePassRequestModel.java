package com.melvalia.hop.driver.requestModel;

public class ChangePassRequestModel {
    private String ID;
    private String Password;

    /**
     * ID and password are both Strings, so the compiler does not catch a swapped pair.
     */
    public ChangePassRequestModel(String ID, String password) {
        this.ID = ID;
        this.Password = password;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
