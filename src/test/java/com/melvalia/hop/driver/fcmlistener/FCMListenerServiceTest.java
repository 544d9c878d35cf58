/*
 * Drives the push-message handler against a test backend that is started before each test and
 * stopped after it. Each test feeds data messages whose "body" field holds a JSON alert, then
 * checks the visible effects: notifications, stored trip and session preferences, started
 * activities and services, and backend records. ActivityTracker's static activity counters are
 * zeroed before the service is built, so the app counts as in the background unless a test makes
 * an activity visible itself. AppHost supplies login, push delivery with waiting, and the queue of
 * started intents.
 */
package com.melvalia.hop.driver.fcmlistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melvalia.hop.driver.AppHost;
import com.melvalia.hop.driver.LoginActivity;
import com.melvalia.hop.driver.notifications.ActivityTracker;
import com.melvalia.hop.driver.services.GPSLocationService;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.TripRequestPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FCMListenerServiceTest {
    private static final String EMAIL = "driver@hop.example";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionPreferences session = new SessionPreferences(app);
    private FCMListenerService service;

    @Before
    public void setUp() {
        AppHost.startBackend();
        // The counters are static fields, so counts left by activities in earlier tests would
        // otherwise change whether the handler sees the app as shown.
        ReflectionHelpers.setStaticField(ActivityTracker.class, "startedActivityCount", 0);
        ReflectionHelpers.setStaticField(ActivityTracker.class, "resumedActivityCount", 0);
        // The service is created through Robolectric so its onCreate has run before any message
        // reaches onMessageReceived.
        service = Robolectric.buildService(FCMListenerService.class).create().get();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
    }

    private void signIn() {
        AppHost.logIn(EMAIL, "driver123");
    }

    /**
     * Calls the handler directly with the JSON text as the message's "body" data entry; unlike
     * AppHost.push it waits for no condition afterwards.
     */
    private void receive(String body) {
        service.onMessageReceived(new RemoteMessage.Builder("driver").addData("body", body).build());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void messageForLoggedOutDriverIsIgnored() {
        // No sign-in happens first, so the handler must drop the request: no notification, no
        // stored trip request and no started activity.
        receive("{\"alert\":\"DriverRequest\",\"data\":{\"RequestID\":7}}");
        assertEquals(0, notifications().size());
        assertNull(new TripRequestPreferences(app).getTripRequests());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void driverRequestNotifiesOnChannelWithPushSoundAndOpensApp() {
        signIn();
        Intent[] opened = new Intent[1];
        // The lambda is the condition AppHost.push waits on; it polls nextStarted and keeps the
        // first intent in a one-slot array, because a lambda may only capture effectively final
        // locals.
        AppHost.push("{\"alert\":\"DriverRequest\",\"data\":{\"RequestID\":7,\"PickupLocation\":\"12 Long Street\"}}",
                () -> (opened[0] = AppHost.nextStarted()) != null);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationChannelHelper.PRIMARY_CHANNEL_ID));
        // Ride request and offer notifications are both looked up under id 101.
        Notification n = notifications().getNotification(101);
        assertEquals(NotificationChannelHelper.PRIMARY_CHANNEL_ID, n.getChannelId());
        assertEquals("You have received Ride request", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://com.melvalia.hop.driver/2131820544", n.sound.toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The RequestID from the pushed data, 7, must come back as the first stored trip request.
        assertEquals(7, (int) new TripRequestPreferences(app).getTripRequests().get(0).getRequestID());
        assertEquals("com.melvalia.hop.driver.SplashActivity", opened[0].getComponent().getClassName());
    }

    @Test
    public void negotiatePriceStoresOfferAndNotifies() {
        signIn();
        // The whole body string, not only its data part, is expected back verbatim from
        // getNegotiatePrice.
        String body = "{\"alert\":\"NegotiatePrice\",\"data\":{\"RequestID\":7,\"Price\":120.5,\"Note\":\"ok\"}}";
        receive(body);
        assertEquals(body, new TripPreferences(app).getNegotiatePrice());
        assertEquals("You have received  an offer price",
                notifications().getNotification(101).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelTripResetsTrip() {
        signIn();
        TripPreferences trip = new TripPreferences(app);
        trip.setDriverLayoutName("layoutArrived");
        trip.setNegotiatePrice("{\"Price\":120.5}");
        // A cancel alert needs no data; it returns the layout to "layoutDefault", empties the
        // stored offer and posts no notification.
        receive("{\"alert\":\"CancelTrip\"}");
        assertEquals("layoutDefault", trip.getDriverLayoutName());
        assertEquals("", trip.getNegotiatePrice());
        assertEquals(0, notifications().size());
    }

    @Test
    public void idleDriverLogoutEndsSessionAndLoginShowsMessageOnce() throws Exception {
        signIn();
        new TripPreferences(app).setDriverLayoutName("layoutArrived");
        ActivityManager.RunningServiceInfo gps = new ActivityManager.RunningServiceInfo();
        gps.service = new ComponentName(app, GPSLocationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(gps));
        // A set-up activity makes the app count as visible; it is torn down in finally so it
        // cannot affect later assertions even if the handler throws.
        ActivityController<Activity> visible = Robolectric.buildActivity(Activity.class).setup();
        try {
            // This message uses the "message" key rather than "alert", and its data is the plain
            // text later shown on the login screen.
            receive("{\"message\":\"IdleDriverLogout\",\"data\":\"Logged out after 30 idle minutes.\"}");
        } finally {
            visible.pause().stop().destroy();
        }
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        // Logout empties the layout name to "" instead of resetting it to "layoutDefault" as a
        // cancel does.
        assertEquals("", new TripPreferences(app).getDriverLayoutName());
        assertEquals(GPSLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Creating the login screen shows the stored idle message in a dialog and then clears it,
        // so a second launch shows nothing.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Logged out after 30 idle minutes.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", session.getIdleLogoutMessage());
        login.pause().stop().destroy();
    }

    @Test
    public void newTokenIsStoredBroadcastAndSentAsPlayerId() {
        signIn();
        // A one-element array lets the anonymous receiver record that the registration-complete
        // broadcast arrived.
        boolean[] completed = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter(FcmPreferences.REGISTRATION_COMPLETE_ACTION));
        // The token is stored and marked sent before onNewToken returns, while the broadcast and
        // the player id update come later, hence the waitFor.
        service.onNewToken("token-42");
        assertEquals("token-42", FcmPreferences.getToken(app));
        assertTrue(FcmPreferences.isTokenSentToServer(app));
        AppHost.waitFor(() -> completed[0] && "token-42".equals(session.getOneSignalPlayerId()));
        // The backend keeps the token as the user's PlayerId field.
        assertEquals("token-42", AppHost.backend.user(EMAIL).get("PlayerId").getAsString());
    }
}
