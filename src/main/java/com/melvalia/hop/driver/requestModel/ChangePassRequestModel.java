package com.melvalia.hop.driver.requestModel;

public class ChangePassRequestModel {
    private String ID;
    private String Password;
    private String ResetCode;

    /**
     * ID, password and the e-mailed reset code are all Strings, so the compiler does not catch a
     * swapped pair. A null password is left out of the JSON (the code check alone).
     */
    public ChangePassRequestModel(String ID, String password, String resetCode) {
        this.ID = ID;
        this.Password = password;
        this.ResetCode = resetCode;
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
