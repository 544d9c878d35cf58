/*
 * Wraps a single e-mail address, settable after construction and never validated.
 */
package com.melvalia.hop.driver.requestModel;

public class ForgetPasswordRequestModel {
    private String Email;

    public ForgetPasswordRequestModel(String email) {
        this.Email = email;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }
}
