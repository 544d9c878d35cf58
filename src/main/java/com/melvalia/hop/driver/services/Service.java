/*
 * Keeps the driver app's background work alive as a sticky foreground service. On each start
 * command it starts or stops the location service, depending on whether the stored driver is
 * offline, and sets DashboardFragment.dashboardActive to match. When it is destroyed or its task
 * is removed, it broadcasts RestarterAction.RESTARTER_ACTION within its own package. A null start
 * intent makes it relaunch itself through ServiceLauncher.
 */
package com.melvalia.hop.driver.services;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.model.DriverModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.SessionPreferences;

import java.util.Timer;
import java.util.TimerTask;

import app.notification.NotificationBuilder;
import app.payment.DashboardFragment;

public class Service extends android.app.Service {

    long lastStartTime = 0;
    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Notification id passed to startForeground.
     */
    protected static final int NOTIFICATION_ID = 1337;

    /**
     * Promotes the service to the foreground with a launcher-icon notification on Android M and
     * later and does nothing on older versions; a failure to build or post the notification is
     * ignored.
     */
    public void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Notification notification = new NotificationBuilder()
                        .createNotification(this, "Service notification", "Ridego Driver is running", R.mipmap.ic_launcher);
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception error) {
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O, a service started with startForegroundService must call startForeground
        // promptly, so it happens at creation; older versions do it in onStartCommand instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast is limited to this app's package, so only its own restart receiver gets
        // the chance to start the service again.
        Intent broadcastIntent = new Intent(RestarterAction.RESTARTER_ACTION);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent means the system restarted this sticky service after its process was
        // killed; the service then relaunches itself through ServiceLauncher.
        if (intent == null) {
            new ServiceLauncher().launchService(this);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

        SessionPreferences prefs = new SessionPreferences(this);

        // With no stored user or driver details, neither branch runs, and the location service and
        // dashboard flag are left as they were.
        if (prefs.getUser() != null && prefs.getUser().getDriverDetail() != null) {
            DriverModel driverDetail = prefs.getUser().getDriverDetail();

            if (driverDetail != null && driverDetail.isOffline()) {
                AutoUpdateHelper.stopLocationService(Service.this);
                DashboardFragment.dashboardActive = false;
            } else {

                AutoUpdateHelper.startLocationService(Service.this);
                DashboardFragment.dashboardActive = true;
            }
        }

        // Asks the system to recreate the service after it is killed, which is what produces the
        // null intent handled above.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Sends the same restart broadcast as onDestroy when the user removes the app's task.
        Intent broadcastIntent = new Intent(RestarterAction.RESTARTER_ACTION);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

}
