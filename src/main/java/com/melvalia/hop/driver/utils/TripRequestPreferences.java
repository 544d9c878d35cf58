/*
 * Saves the pending trip requests as one Gson JSON list in its own private preferences file, apart
 * from session and trip state.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvalia.hop.driver.requestModel.TripRequestModel;

import java.util.List;

public class TripRequestPreferences {
    private static final String tripRequestDataKey = "trip_request_data";
    private final SharedPreferences prefs;

    public TripRequestPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() +
                "BytesBeeDriverSaveTripRequest", Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public List<TripRequestModel> getTripRequests() {
        String tripRequestDataJson = prefs.getString(tripRequestDataKey, "");
        // The TypeToken keeps the TripRequestModel element type, so entries are not parsed into
        // generic maps.
        return new Gson().fromJson(tripRequestDataJson, new TypeToken<List<TripRequestModel>>() {
        }.getType());
    }

    /**
     * Replaces the whole stored list. To add one request, read the list, change it and write it
     * back.
     */
    public void setTripRequests(List<TripRequestModel> tripRequests) {
        String tripRequestDataJson = new Gson().toJson(tripRequests);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tripRequestDataKey, tripRequestDataJson);
        editor.apply();

    }
}
