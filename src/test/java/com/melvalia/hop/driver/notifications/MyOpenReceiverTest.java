/*
 * Checks what tapping the notification posted by LegacyNotificationHelper does, depending on
 * whether any activity is started. ActivityTracker's static counters are zeroed before each test
 * so that only activities built inside the test count. With none started the tap opens
 * SplashActivity in a fresh task; with one started it only removes the notification and starts
 * nothing.
 */
package com.melvalia.hop.driver.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melvalia.hop.driver.AppHost;
import com.melvalia.hop.driver.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyOpenReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ActivityTracker.class, "startedActivityCount", 0);
        ReflectionHelpers.setStaticField(ActivityTracker.class, "resumedActivityCount", 0);
    }

    @Test
    public void tappingLegacyNotificationOpensApp() throws Exception {
        new LegacyNotificationHelper(app).showNotification("Ride Partner", "ticker", "You have received Ride request");
        // The legacy helper posts under id 1406, and its title and sound come from the arguments
        // and app resources.
        Notification n = notifications.getNotification(1406);
        assertEquals("Ride Partner", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("android.resource://com.melvalia.hop.driver/2131820544", n.sound.toString());
        // Sending the content intent and idling the main looper delivers the tap to its receiver
        // before the started intent is read.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = AppHost.nextStarted();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // Flags are compared for equality, so the launch intent may carry only NEW_TASK and
        // CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
    }

    @Test
    public void tapWhileAppIsStartedOnlyClearsNotification() throws Exception {
        new LegacyNotificationHelper(app).showNotification("Ride Partner", "ticker", "You have received Ride request");
        // setup() takes the activity through start and resume, raising the tracker's counts above
        // zero for the tap.
        ActivityController<Activity> started = Robolectric.buildActivity(Activity.class).setup();
        try {
            notifications.getNotification(1406).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            started.pause().stop().destroy();
        }
        // The notification is gone, yet no activity was started.
        assertNull(notifications.getNotification(1406));
        assertNull(AppHost.nextStarted());
    }
}
