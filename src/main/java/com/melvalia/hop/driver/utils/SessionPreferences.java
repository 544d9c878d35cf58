/*
 * Holds the login session in a private SharedPreferences file named by the package name plus a
 * fixed suffix. It keeps the user and the fare list as Gson JSON strings, a logged-in flag, the
 * push player ID and two logout messages. Each setter writes one key with apply(), which updates
 * the in-memory values at once and writes to disk later, so a read right after a set sees the new
 * value. The string getters fall back to an empty string and isLoggedIn to false.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvalia.hop.driver.model.FareModel;
import com.melvalia.hop.driver.model.UserModel;

import java.util.List;

public class SessionPreferences {
    private final static String prefsName = "Bytesbeev2";
    private final static String fareDataKey = "fare_data";
    private final static String userDataKey = "user_data";
    private final static String isLoggedInKey = "isLoggedIn";
    private final static String oneSignalPlayerIdKey = "one_signal_player_id";
    private final static String logoutMessageKey = "logout_message";
    private final static String idleLogoutMessageKey = "idle_logout_message";
    /**
     * Instances created from the same package share one underlying file, so a value written
     * through one instance is visible through another.
     */
    private SharedPreferences prefs;

    public SessionPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this file only. Trip state in TripPreferences and
     * TripRequestPreferences lives in other files and is not touched.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public List<FareModel> getFares() {
        String fareJson = prefs.getString(fareDataKey, "");
        // The TypeToken keeps the List<FareModel> element type, so entries come back as FareModel
        // objects rather than generic maps.
        return new Gson().fromJson(fareJson, new TypeToken<List<FareModel>>() {
        }.getType());
    }

    public String getIdleLogoutMessage() {
        return prefs.getString(idleLogoutMessageKey, "");
    }

    public String getLogoutMessage() {
        return prefs.getString(logoutMessageKey, "");
    }

    public String getOneSignalPlayerId() {
        return prefs.getString(oneSignalPlayerIdKey, "");
    }

    /**
     * Parses a new object on every call, so changes made to the returned user are not kept until
     * they are passed to setUser.
     */
    public UserModel getUser() {
        String driverDatajson = prefs.getString(userDataKey, "");
        return new Gson().fromJson(driverDatajson, UserModel.class);
    }

    public boolean isLoggedIn() {
        // Reads false when the flag was never set or after clear().
        return prefs.getBoolean(isLoggedInKey, false);
    }

    public void setFares(List<FareModel> fares) {
        String fareJson = new Gson().toJson(fares);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fareDataKey, fareJson);
        editor.apply();

    }

    public void setIdleLogoutMessage(String message) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(idleLogoutMessageKey, message);
        editor.apply();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(isLoggedInKey, isLoggedIn);
        editor.apply();
    }

    public void setLogoutMessage(String message) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(logoutMessageKey, message);
        editor.apply();
    }

    public void setOneSignalPlayerId(String playerId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(oneSignalPlayerIdKey, playerId);
        editor.apply();
    }

    public void setUser(UserModel user) {
        String userDatajson = new Gson().toJson(user);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userDataKey, userDatajson);
        editor.apply();

    }
}
