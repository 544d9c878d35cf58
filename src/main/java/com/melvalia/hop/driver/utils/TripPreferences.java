/*
 * Keeps the driver's current trip in its own private preferences file. It stores a layout name,
 * start and end trip strings, the accepted trip response as Gson JSON, the arrival time in minutes
 * and a negotiated price. Because the file is separate, clear() here resets only trip state and
 * leaves the session and trip request files intact. Setters use apply(), so values are readable at
 * once while the disk write happens later. Getters return 0 or an empty string for keys that were
 * never set.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melvalia.hop.driver.responseModel.AcceptTripResponseModel;

public class TripPreferences {
    private static final String layoutNameKey = "driver_layout_name";
    private static final String endTripKey = "end_trip";
    private static final String startTripKey = "start_trip";
    /**
     * The key text is kept exactly as written. Changing it would stop older saved trip data from
     * being found.
     */
    private static final String acceptTripDataKey = "accpet_trip_data";
    private static final String driverArrivalMinKey = "driver_arrival_min";
    private static final String negotiatePriceKey = "negotiate_price";
    private final SharedPreferences prefs;

    public TripPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() +
                "BytesBeeDriverSaveTrip", Context.MODE_PRIVATE);
    }

    /**
     * Removes every trip key at once, including the accepted trip data and the arrival minutes.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public int getDriverArrivalMin() {
        // Returns 0 when no arrival time was stored.
        return prefs.getInt(driverArrivalMinKey, 0);
    }

    public String getEndTrip() {
        return prefs.getString(endTripKey, "");
    }

    public String getDriverLayoutName() {
        return prefs.getString(layoutNameKey, "");
    }

    public String getNegotiatePrice() {
        return prefs.getString(negotiatePriceKey, "");
    }

    public String getStartTrip() {
        return prefs.getString(startTripKey, "");
    }

    public AcceptTripResponseModel getAcceptTripData() {
        String acceptTripDatajson = prefs.getString(acceptTripDataKey, "");
        // Parses a new object on each call; edits to it are not saved until it is passed to
        // setAcceptTripData.
        return new Gson().fromJson(acceptTripDatajson, AcceptTripResponseModel.class);
    }

    public void setDriverArrivalMin(int driverArrivalMin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(driverArrivalMinKey, driverArrivalMin);
        editor.apply();
    }

    public void setEndTrip(String layoutName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(endTripKey, layoutName);
        editor.apply();
    }

    public void setDriverLayoutName(String layoutName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(layoutNameKey, layoutName);
        editor.apply();
    }

    public void setNegotiatePrice(String price) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(negotiatePriceKey, price);
        editor.apply();
    }

    public void setStartTrip(String layoutName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(startTripKey, layoutName);
        editor.apply();
    }

    public void setAcceptTripData(AcceptTripResponseModel acceptTripData) {
        // Stores a JSON snapshot, so later changes to the same object are not reflected until this
        // is called again.
        String acceptTripDatajson = new Gson().toJson(acceptTripData);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(acceptTripDataKey, acceptTripDatajson);
        editor.apply();

    }
}
