/*
 * Callbacks for FCM events: a received message, a new token, readiness and completion.
 */
package com.melvalia.hop.driver.fcmlistener;

import com.google.firebase.messaging.RemoteMessage;

public interface FcmEventListener {
    void onMessageReceived(RemoteMessage remoteMessage);

    void onTokenReceived(String token);

    void onReady();

    void onFinished();
}
