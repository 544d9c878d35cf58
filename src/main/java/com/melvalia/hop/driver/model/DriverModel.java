/*
 * Carries one driver's profile and vehicle details together with position, type and offline state,
 * as a Serializable bean with a getter and setter per field. The constructor fills the sixteen
 * identity and vehicle fields. DriverID, ProfilePicture, Lat, Lng, TypeID, TypeName and the
 * offline flag stay at their defaults and change only through setters. No method derives one field
 * from another, so callers must keep related values such as TaxiType, Type, TypeID and TypeName
 * consistent.
 */
package com.melvalia.hop.driver.model;

import java.io.Serializable;

public class DriverModel implements Serializable {

    /**
     * Assigns the arguments in order to the like-named fields. taxiType is boxed, so a null is
     * accepted and stored. There is no no-argument constructor.
     */
    public DriverModel(String driverUserID, String fullName, String physicalAddress, String cellPhone,
                       String email, String idNumber, String nationality, String countryResiding, Integer taxiType,
                       String licenceNumber, String worksFor, String type, String plateNumber, String manufacturer,
                       String brand, String ownedBy){
        this.DriverUserID = driverUserID;
        this.FullName = fullName;
        this.PhysicalAddress = physicalAddress;
        this.CellPhone = cellPhone;
        this.Email = email;
        this.IDNumber = idNumber;
        this.Nationality = nationality;
        this.CountryResiding = countryResiding;
        this.TaxiType = taxiType;
        this.LicenceNumber = licenceNumber;
        this.WorksFor = worksFor;
        this.Type = type;
        this.PlateNumber = plateNumber;
        this.Manufacturer = manufacturer;
        this.Brand = brand;
        this.OwnedBy = ownedBy;
    }

    public String getBrand() {
        return Brand;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public String getCountryResiding() {
        return CountryResiding;
    }

    /**
     * Returns null until setDriverID runs, because the constructor never sets it. Unboxing that
     * null into an int throws NullPointerException.
     */
    public Integer getDriverID() {
        return DriverID;
    }

    public String getDriverUserID() {
        return DriverUserID;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    /**
     * Lat and Lng default to 0.0, so an unset position reads the same as a real point at latitude
     * 0, longitude 0.
     */
    public double getLat() {
        return Lat;
    }

    public String getLicenceNumber() {
        return LicenceNumber;
    }

    public double getLng() {
        return Lng;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getOwnedBy() {
        return OwnedBy;
    }

    public String getPhysicalAddress() {
        return PhysicalAddress;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    /**
     * This is an Integer and may be null, while TypeID below is a primitive int that reads 0 when
     * unset.
     */
    public Integer getTaxiType() {
        return TaxiType;
    }

    public String getType() {
        return Type;
    }

    public int getTypeID() {
        return TypeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getWorksFor() {
        return WorksFor;
    }

    /**
     * The field and this method share the name isOffline, which Java allows because fields and
     * methods have separate namespaces. It stays false until setOffline(true) is called.
     */
    public boolean isOffline() {
        return isOffline;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public void setCountryResiding(String countryResiding) {
        CountryResiding = countryResiding;
    }

    public void setDriverID(Integer driverID) {
        DriverID = driverID;
    }

    public void setDriverUserID(String driverUserID) {
        DriverUserID = driverUserID;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLicenceNumber(String licenceNumber) {
        LicenceNumber = licenceNumber;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    /**
     * Writes the same flag that isOffline() reads.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOwnedBy(String ownedBy) {
        OwnedBy = ownedBy;
    }

    public void setPhysicalAddress(String physicalAddress) {
        PhysicalAddress = physicalAddress;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public void setTaxiType(Integer taxiType) {
        TaxiType = taxiType;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public void setWorksFor(String worksFor) {
        WorksFor = worksFor;
    }

    private Integer DriverID;
    private String DriverUserID;
    private String FullName;
    private String PhysicalAddress;
    private String CellPhone;
    private String Email;
    private String IDNumber;
    private String Nationality;
    private String CountryResiding;
    private Integer TaxiType;
    private String LicenceNumber;
    private String WorksFor;
    private String Type;
    private String PlateNumber;
    private String Manufacturer;
    private String Brand;
    private String OwnedBy;
    private String ProfilePicture;
    /**
     * The coordinates are plain doubles with no range check, so any value passed to a setter is
     * kept as is.
     */
    private double Lat;
    private double Lng;
    /**
     * TypeID and TypeName are independent of Type and TaxiType, and setting one does not update
     * the others.
     */
    private int TypeID;
    private String TypeName;
    private boolean isOffline;
}
