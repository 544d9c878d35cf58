/*
 * Holds a driver id and an optional selected date kept as a String.
 */
package com.melvalia.hop.driver.requestModel;

public class MyPaymentRequestModel {
    private Integer DriverID;
    private String SelectedDate;

    /**
     * Leaves SelectedDate null.
     */
    public MyPaymentRequestModel(Integer DriverID) {
        this.DriverID = DriverID;
    }

    /**
     * The date is stored exactly as given; nothing parses or checks its format.
     */
    public MyPaymentRequestModel(Integer DriverID, String SelectedDate) {
        this.DriverID = DriverID;
        this.SelectedDate = SelectedDate;
    }

    public String getSelectedDate() {
        return this.SelectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.SelectedDate = selectedDate;
    }

    public Integer getDriverID() {
        return this.DriverID;
    }

    public void setDriverID(Integer DriverID) {
        this.DriverID = DriverID;
    }
}
