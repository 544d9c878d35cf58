/*
 * Collects sign-up details: first and last name, password, email, birthday, a gender code, a
 * mobile number and a country code. Everything except the gender code is an unchecked String.
 */
package com.melvalia.hop.driver.requestModel;

public class RegisterRequestModel {
    private String BirthDay;
    private String CountryCode;
    private String Email;
    private String FirstName;
    /**
     * A primitive that defaults to 0. This class gives its values no meaning.
     */
    private int Gender;
    private String LastName;
    private String Mobile;
    private String Password;

    /**
     * The order is firstName, lastName, Password, Email, birthDay, gender, mobile, CountryCode.
     * The five Strings before gender can be swapped without a compile error. The birthday is
     * stored unparsed, and the mobile number and country code stay separate.
     */
    public RegisterRequestModel(String firstName, String lastName, String Password, String Email, String birthDay, int gender, String mobile, String CountryCode) {
        this.FirstName = firstName;
        this.LastName = lastName;
        this.Password = Password;
        this.Email = Email;
        this.BirthDay = birthDay;
        this.Gender = gender;
        this.Mobile = mobile;
        this.CountryCode = CountryCode;
    }

    public String getFirstName() {
        return this.FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return this.LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getBirthDay() {
        return this.BirthDay;
    }

    public void setBirthDay(String birthDay) {
        this.BirthDay = birthDay;
    }

    public int getGender() {
        return this.Gender;
    }

    public void setGender(int gender) {
        this.Gender = gender;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getCountryCode() {
        return this.CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }
}
