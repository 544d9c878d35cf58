/*
 * Holds three payment totals, for today, the week and the month, as doubles. They are independent
 * fields that start at 0.0, and nothing enforces that Today is at most Weekly or that Weekly is at
 * most Monthly.
 */
package com.melvalia.hop.driver.responseModel;

public class MyPaymentResponseModel {

    private double Monthly;
    private double Today;
    private double Weekly;

    public double getMonthly() {
        return Monthly;
    }

    public double getToday() {
        return Today;
    }

    public double getWeekly() {
        return Weekly;
    }

    public void setMonthly(double monthly) {
        Monthly = monthly;
    }

    public void setToday(double today) {
        Today = today;
    }

    public void setWeekly(double weekly) {
        Weekly = weekly;
    }
}
