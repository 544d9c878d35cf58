/*
 * On startup it sets the static instance, sends the session user's name, ID, email and last login
 * date through e0_2 and registers ActivityTracker for activity lifecycle callbacks.
 */
package com.melvalia.hop.driver;

import android.app.Application;

import com.melvalia.hop.driver.notifications.ActivityTracker;
import com.melvalia.hop.driver.utils.SessionPreferences;

import h8.e0_2;

public class UIApplication extends Application implements listeners.ActivityResultListener {

    private static UIApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static UIApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SessionPreferences session = new SessionPreferences(this);


        // Any exception in this block is swallowed, so startup goes on and the activity tracker
        // below is still registered.
        try {
            e0_2.w(this, "YOUR_APP_ID");
            e0_2.b("fullname", session.getUser().getFullName());
            e0_2.b("driverid", String.valueOf(session.getUser().getID()));
            e0_2.b("email", session.getUser().getEmail());
            e0_2.b("lastlogindate", session.getUser().getLastLoginDate());
        } catch (Exception exp) {

        }

        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

}
