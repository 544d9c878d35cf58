/*
 * Builds a verification update for a user ID with its verified flag, optionally with a mobile
 * number and country code. The two-argument constructor leaves Mobile and CountryCode null, while
 * the four-argument one fills them from its number and code parameters.
 */
package com.melvalia.hop.driver.requestModel;

public class UpdateUserVerificationRequest {

    /**
     * Package-private fields, so classes in this package can read or write them without going
     * through the accessors.
     */
    String ID, Mobile, CountryCode;
    boolean IsVerified;

    public UpdateUserVerificationRequest(String ID, boolean isVerified) {
        this.ID = ID;
        IsVerified = isVerified;
    }

    public UpdateUserVerificationRequest(String ID, boolean isVerified, String number, String code) {
        this.ID = ID;
        IsVerified = isVerified;
        this.Mobile = number;
        this.CountryCode = code;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getID() {
        return ID;
    }

    public String getMobile() {
        return Mobile;
    }

    public boolean isVerified() {
        return IsVerified;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setVerified(boolean verified) {
        IsVerified = verified;
    }
}
