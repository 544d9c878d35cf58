/*
 * Checks the sticky foreground Service and the receivers around it. On create it posts a
 * foreground notification on NotificationBuilder's channel; each start command starts or stops
 * GPSLocationService to match the stored driver's offline flag and sets
 * DashboardFragment.dashboardActive alongside. Destroying the service broadcasts
 * RestarterAction.RESTARTER_ACTION to the app's own package, and the receiver of that broadcast
 * starts Service again. dashboardActive is a static flag the service writes, so it is reset after
 * each test.
 */
package com.melvalia.hop.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import app.notification.NotificationBuilder;
import app.payment.DashboardFragment;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @After
    public void tearDown() {
        DashboardFragment.dashboardActive = false;
    }

    private void signIn(boolean offline) {
        // A minimal user with only an ID and DriverDetail is stored; the logged-in flag is never
        // set.
        UserModel user = new Gson().fromJson("{\"ID\":\"u1\",\"DriverDetail\":{\"DriverID\":101,\"isOffline\":" + offline + "}}", UserModel.class);
        new SessionPreferences(app).setUser(user);
    }

    private String nextStartedService() {
        return shadowApp.getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void stickyServiceRunsLocationServiceToMatchOfflineFlagAndIsRestarted() {
        signIn(false);
        ServiceController<Service> controller = Robolectric.buildService(Service.class).create();
        Service service = controller.get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationBuilder.CHANNEL_ID, foreground.getChannelId());
        assertEquals("Ridego Driver is running", foreground.extras.getString(Notification.EXTRA_TEXT));

        // Start ids 1 and 2 stand for two separate start requests to the same instance.
        assertEquals(android.app.Service.START_STICKY, service.onStartCommand(new Intent(app, Service.class), 0, 1));
        assertEquals(GPSLocationService.class.getName(), nextStartedService());
        assertTrue(DashboardFragment.dashboardActive);

        signIn(true);
        // Listing GPSLocationService as running gives the offline path a service to stop.
        ActivityManager.RunningServiceInfo gps = new ActivityManager.RunningServiceInfo();
        gps.service = new ComponentName(app, GPSLocationService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(gps));
        service.onStartCommand(new Intent(app, Service.class), 0, 2);
        assertEquals(GPSLocationService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertFalse(DashboardFragment.dashboardActive);

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RestarterAction.RESTARTER_ACTION, shadowApp.getBroadcastIntents().get(0).getAction());
        assertEquals(app.getPackageName(), shadowApp.getBroadcastIntents().get(0).getPackage());
        assertEquals(Service.class.getName(), nextStartedService());
    }

    @Test
    public void serviceStarterStartsLocationServiceOnItsAction() {
        // The broadcast action is the location service's full class name, which the starter
        // receiver answers by starting it.
        app.sendBroadcast(new Intent("com.melvalia.hop.driver.services.GPSLocationService"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GPSLocationService.class.getName(), nextStartedService());
    }
}
