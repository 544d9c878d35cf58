/*
 * Pairs a user ID with a mobile number for a validation call; the constructor sets both and
 * nothing checks either value.
 */
package com.melvalia.hop.driver.requestModel;

public class ValidateMobileNumberRequest {

    /**
     * Package-private, so code in the same package can bypass the accessors.
     */
    String ID, Mobile;

    public ValidateMobileNumberRequest(String id, String mobile) {
        ID = id;
        Mobile = mobile;
    }

    public String getID() {
        return ID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
