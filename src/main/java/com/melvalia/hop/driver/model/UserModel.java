/*
 * Holds a user account record that can carry a nested DriverModel, as a Serializable bean with a
 * getter and setter per field. The seven-argument constructor fills the identity and contact
 * fields and marks the user as a driver. Every other field keeps its default until a setter runs.
 * Because DriverModel is itself Serializable, a user serialized with DriverDetail set carries that
 * object along.
 */
package com.melvalia.hop.driver.model;

import java.io.Serializable;

public class UserModel implements Serializable {

	/**
	 * Always sets IsDriver to true whatever the arguments, and only setDriver can change it
	 * afterwards. FullName is not built from firstName and lastName.
	 */
	public UserModel(String id, String firstName, String lastName, String email, int gender, String birthday,
					 String mobile){
		this.ID = id;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.Email = email;
		this.Gender = gender;
		this.BirthDay = birthday;
		this.Mobile = mobile;
		this.IsDriver = true;
	}
	public String getBirthDay() {
		return BirthDay;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public boolean isDriver() {
		return IsDriver;
	}

	/**
	 * Returns null until setDriverDetail runs, because the constructor does not create one.
	 */
	public DriverModel getDriverDetail() {
		return DriverDetail;
	}

	public String getEmail() {
		return Email;
	}

	public String getFirstName() {
		return FirstName;
	}

	/**
	 * FullName is independent of FirstName and LastName, so it can differ from them unless callers
	 * set all three together.
	 */
	public String getFullName() {
		return FullName;
	}

	/**
	 * Gender is a primitive int, and nothing checks which values are allowed.
	 */
	public int getGender() {
		return Gender;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Reads false by default, because the constructor leaves IsVerified unset.
	 */
	public boolean isVerified() {
		return IsVerified;
	}

	public String getLargeAvatarUrl() {
		return LargeAvatarUrl;
	}

	/**
	 * LastLoginDate and BirthDay are strings stored without parsing or format checks.
	 */
	public String getLastLoginDate() {
		return LastLoginDate;
	}

	public String getLastName() {
		return LastName;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getPassword() {
		return Password;
	}

	public String getSmallAvatarUrlMap() {
		return SmallAvatarUrlMap;
	}

	public String getUserName() {
		return UserName;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public void setDriver(boolean driver) {
		IsDriver = driver;
	}

	public void setDriverDetail(DriverModel driverDetail) {
		DriverDetail = driverDetail;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setVerified(boolean verified) {
		IsVerified = verified;
	}

	public void setLargeAvatarUrl(String largeAvatarUrl) {
		LargeAvatarUrl = largeAvatarUrl;
	}

	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setSmallAvatarUrlMap(String smallAvatarUrlMap) {
		SmallAvatarUrlMap = smallAvatarUrlMap;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	private String ID;
	private String FirstName;
	private String LastName;
	private String Email;
	private String FullName;
	private String Mobile;
	private String Password;
	private String SmallAvatarUrlMap;
	private String LargeAvatarUrl;
	private String UserName;
	private String CountryCode;
	private String DeviceType;
	private boolean IsVerified;
	private String BirthDay;
	private int Gender;
	private String LastLoginDate;
	private boolean IsDriver;
	private DriverModel DriverDetail;
}
