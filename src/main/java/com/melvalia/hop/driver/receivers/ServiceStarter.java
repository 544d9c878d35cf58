/*
 * Starts GPSLocationService explicitly, by class, when the broadcast's action matches the
 * service's class-name string. Any other action does nothing.
 */
package com.melvalia.hop.driver.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvalia.hop.driver.services.GPSLocationService;
import com.melvalia.hop.driver.utils.SessionPreferences;

public class ServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new SessionPreferences(context);
        // String.matches treats its argument as a regular expression that must cover the whole
        // action, so the unescaped dots each match any single character.
        if (intent.getAction().matches("com.melvalia.hop.driver.services.GPSLocationService")) {
            Intent startServiceIntent = new Intent("com.melvalia.hop.driver.services.GPSLocationService");
            startServiceIntent.setClass(context, GPSLocationService.class);
            context.startService(startServiceIntent);
        }
    }
}
