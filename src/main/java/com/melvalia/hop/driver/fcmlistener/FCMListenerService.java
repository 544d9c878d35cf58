/*
 * Receives Firebase Cloud Messaging pushes for a logged-in driver and acts on them. onCreate
 * builds the trip, session and trip-request preference stores that the handlers use.
 * onMessageReceived reads the "body" data field and hands it to DashboardFragment. It then checks
 * the body for marker words in a fixed order and either clears trip state, logs the driver out, or
 * posts a notification with vibration. onNewToken stores a refreshed token, passes it to
 * PlayerIdUpdateTask and broadcasts REGISTRATION_COMPLETE_ACTION locally.
 */
package com.melvalia.hop.driver.fcmlistener;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvalia.hop.driver.LoginActivity;
import com.melvalia.hop.driver.model.CommonPushModel;
import com.melvalia.hop.driver.model.ReceiverRequest;
import com.melvalia.hop.driver.requestModel.NegotiatePriceRequest;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.JsonUtils;
import com.melvalia.hop.driver.utils.NavigationUtils;
import com.melvalia.hop.driver.utils.PlayerIdUpdateTask;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;
import com.melvalia.hop.driver.utils.TripRequestPreferences;
import com.melvalia.hop.driver.notifications.ActivityTracker;
import com.melvalia.hop.driver.notifications.LegacyNotificationHelper;
import app.payment.DashboardFragment;

/**
 * Service for receiving FCM messages. Shows notification after received messages.
 * Can also publish local broadcast messages {@link FcmPreferences#REGISTRATION_COMPLETE_ACTION} after a new token refresh.
 */
public class FCMListenerService extends FirebaseMessagingService implements listeners.ActivityResultListener {
    /**
     * The ride request and the price offer both post under this id, so a newer notification
     * replaces the one shown.
     */
    private static final int RIDE_NOTIFICATION_ID = 101;
    private static final int OFFER_NOTIFICATION_ID = 102;

    public TripPreferences rideStateManager;
    public SessionPreferences sessionManager;
    public TripRequestPreferences tripRequestPreferences;

    @Override
    public void onCreate() {
        super.onCreate();

        // appContext must be set before the preference stores are built from it and before any
        // message handler runs.
        appContext = getApplicationContext();
        rideStateManager = new TripPreferences(appContext);
        sessionManager = new SessionPreferences(appContext);
        tripRequestPreferences = new TripRequestPreferences(appContext);
    }

    // [START receive_message]
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String messageBody;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, a fresh helper for each message also registers the notification
            // channel before anything is posted.
            this.notificationHelper = new NotificationChannelHelper(this);
        }

        try {
            // Only the data payload is read; a push with no data gets the body "None", which
            // matches no marker below. A data payload without a "body" key leaves messageBody
            // null, and the first contains call then throws into the outer catch, which logs it.
            if (message.getData().size() > 0) {
                messageBody = message.getData().get("body");
            } else {
                messageBody = "None";
            }

            AutoUpdateHelper.logMessage("FCM body:: " + messageBody);

            // Pushes that arrive while no driver is logged in stop here after being logged.
            if (!sessionManager.isLoggedIn()) return;
        } catch (Exception e) {
            e.printStackTrace();
            AutoUpdateHelper.logException(e);
            return;
        }

        try {
            // Every message from a logged-in driver goes to the dashboard first; a failure there
            // is ignored so the checks below still run.
            DashboardFragment.handleSocketMessage(messageBody);
        } catch (Exception ss) {

        }

        try {
            /**
             * If Ride is cancelled by rider
             */
            if (messageBody.contains("CancelTrip")) {
                rideStateManager.clear();
                // Puts the driver screen back to its default layout after the trip state is
                // cleared.
                rideStateManager.setDriverLayoutName("layoutDefault");
                return;
            }
            // When driver get new rides request
            else if (messageBody.contains("DriverRequest")) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                // Vibrator pattern: wait 0 ms, then on and off in turn: 1000 on, 500 off, 2000 on,
                // 1000 off, 4000 on, 1000 off, 5000 on, 14.5 s in all; the -1 passed below plays
                // it once without repeating.
                long[] pattern = {
                        0,// start immediately
                        1000, 500, 2000,
                        1000, 4000, 1000, 5000
                };

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Notification.Builder builder = notificationHelper.buildNotification("Ride Partner",
                            "You have received Ride request",
                            "You have received Ride request");
                    if (builder != null) {
                        notificationHelper.showNotification(RIDE_NOTIFICATION_ID, builder);
                    }

                    v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    LegacyNotificationHelper notificationHelper = new LegacyNotificationHelper(appContext);
                    notificationHelper.showNotification("Ride Partner",
                            "You have received Ride request",
                            "You have received Ride request");
                    v.vibrate(pattern, -1);
                }
                AutoUpdateHelper.launchAppOrStore(appContext);
            } else if (messageBody.contains("IdleDriverLogout")) {
                try {
                    // The body is parsed as JSON into CommonPushModel; a parse failure skips the
                    // whole logout, because the catch below is empty.
                    CommonPushModel pushModel = new com.google.gson.Gson().fromJson(messageBody, CommonPushModel.class);
                    // The topic flag and the location service are dealt with before the session
                    // and trip stores are wiped, and the idle message is then saved into the
                    // freshly cleared session.
                    AutoUpdateHelper.setLoginTopicSubscribed(false);
                    AutoUpdateHelper.stopLocationService(appContext);
                    sessionManager.clear();
                    rideStateManager.clear();

                    if (messageBody.contains("IdleDriverLogout")) {
                        sessionManager.setIdleLogoutMessage(pushModel.getData());
                    } else {
                        sessionManager.setLogoutMessage(pushModel.getMessage());
                    }

                    // Navigation happens only while an activity is resumed; otherwise only the
                    // stored state changes.
                    if (ActivityTracker.hasResumedActivity()) {
                        NavigationUtils.navigateTo(appContext, LoginActivity.class);
                    }
                } catch (Exception ex) {
                }
                return;
            }

            //on negoitate price
            else if (messageBody.contains("NegotiatePrice")) {
                // The raw body is stored before parsing, so it is kept even if parsing throws and
                // the notification is skipped.
                rideStateManager.setNegotiatePrice(messageBody);
                ReceiverRequest notificationData = JsonUtils.fromReceiverRequest(messageBody, NegotiatePriceRequest.class);

                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                long[] pattern = {
                        0,// start immediately
                        1000, 500, 2000,
                        1000, 4000, 1000, 5000
                };

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Notification.Builder builder = notificationHelper.buildNotification("Ride Partner",
                            "You have received  an offer price",
                            "You have received  an offer price");
                    if (builder != null) {
                        notificationHelper.showNotification(RIDE_NOTIFICATION_ID, builder);
                    }

                    v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    LegacyNotificationHelper notificationHelper = new LegacyNotificationHelper(appContext);
                    notificationHelper.showNotification("Ride Partner",
                            "You have received  an offer price",
                            "You have received  an offer price");
                    v.vibrate(pattern, -1);
                }
                AutoUpdateHelper.launchAppOrStore(appContext);
            }
        } catch (Exception e) {
            // Logging is itself guarded so that a failure there cannot escape onMessageReceived.
            try {
                AutoUpdateHelper.logException(e);
            } catch (Exception sw) {
                sw.printStackTrace();
                AutoUpdateHelper.logException(sw);
            }

        }
    }
    // [END receive_message]

    /**
     * Called if FCM registration token is updated.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        try {
            // The token is stored first, so it is kept even if the upload step below throws.
            FcmPreferences.saveToken(this, s);
            new PlayerIdUpdateTask(sessionManager, s).execute();
            // Marked as sent as soon as execute() returns without throwing; an exception marks it
            // unsent instead.
            FcmPreferences.setTokenSentToServer(this, true);
        } catch (Exception ex) {
            FcmPreferences.setTokenSentToServer(this, false);
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent(FcmPreferences.REGISTRATION_COMPLETE_ACTION);
        // The broadcast goes out whether or not the upload step threw.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * FCM calls this when pending messages were dropped on the server; nothing is done to recover
     * them.
     */
    @Override
    public void onDeletedMessages() {

    }

    /**
     * Application context set in onCreate and shared by the handlers.
     */
    public Context appContext;
    /**
     * Set only on API 26 and above, once for each message.
     */
    private NotificationChannelHelper notificationHelper;
}
