/*
 * Handles the tap broadcast sent by LegacyNotificationHelper's notification, logging every action
 * it receives. If any app activity is started, the tap only dismisses the notification. Otherwise
 * it launches SplashActivity in a fresh task.
 */
package com.melvalia.hop.driver.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvalia.hop.driver.SplashActivity;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;

public class MyOpenReceiver extends BroadcastReceiver {
    public static final String MY_PUSH_OPEN_ACTION = "com.melvalia.hop.driver.push.MY_PUSH_OPEN";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AutoUpdateHelper.logMessage("MyOpen Receiver Called. " + action);
        // Any other action is logged and then ignored.
        if (action.equals(MY_PUSH_OPEN_ACTION)) {
            if (ActivityTracker.hasStartedActivity()) {
                LegacyNotificationHelper.cancelNotification(context);
                return;
            }
            Intent i = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK
            // removes any leftover activities so the splash screen becomes the task's root.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }
}
