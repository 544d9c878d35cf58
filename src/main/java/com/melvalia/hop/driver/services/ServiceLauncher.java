/*
 * Starts Service with one cached Intent, as a foreground service from Android O onward and as a
 * plain started service before that.
 */
package com.melvalia.hop.driver.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class ServiceLauncher {

    public static final String TAG = "b";


    /**
     * Static, so it is created once from the first context given and reused by every later launch
     * from any instance.
     */
    private static Intent serviceIntent;

    private void ensureIntent(Context context) {
        if (serviceIntent == null)
            serviceIntent = new Intent(context, Service.class);
    }

    public void launchService(Context context) {
        if (context == null)
            return;

        ensureIntent(context);

        // From Android O, startForegroundService is required to start a service from the
        // background, and Service answers it by calling startForeground in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(serviceIntent);
        else
            context.startService(serviceIntent);

        Log.d(TAG, "ProcessMainClass: start service go!!!!");
    }
}
