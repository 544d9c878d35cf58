/*
 * Both entry points start the service the same way through ServiceLauncher: onReceive when the
 * restarter broadcast arrives, and scheduleJob when code calls it directly.
 */
package com.melvalia.hop.driver.services.restarter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvalia.hop.driver.services.ServiceLauncher;

/**
 * Relaunches Service when the restarter action (RestarterAction.RESTARTER_ACTION) arrives.
 */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the launch must return quickly.
        new ServiceLauncher().launchService(context);
    }

    /**
     * Launches Service at once through ServiceLauncher.
     */
    public static void scheduleJob(Context context) {
        new ServiceLauncher().launchService(context);
    }
}
