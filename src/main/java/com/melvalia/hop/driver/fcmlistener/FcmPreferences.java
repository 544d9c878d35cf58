/*
 * Static helpers that keep the FCM token, and whether it reached the server, in the app's default
 * SharedPreferences, always reached through the application context. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.melvalia.hop.driver.fcmlistener;

import android.content.Context;
import android.preference.PreferenceManager;

public class FcmPreferences {
    public static final String TOKEN_KEY = "fcm_token";
    public static final String SENT_TOKEN_KEY = "sentTokenToServer";

    /**
     * Local broadcast action sent by FCMListenerService after a token refresh.
     */
    public static final String REGISTRATION_COMPLETE_ACTION
            = "registrationComplete";

    /**
     * Private constructor to prevent instantiation of the helper class.
     */
    private FcmPreferences() {
    }

    /**
     * Returns an empty string when no token has been saved.
     */
    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(TOKEN_KEY, "");
    }

    /**
     * Returns false until setTokenSentToServer has stored a value.
     */
    public static boolean isTokenSentToServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(SENT_TOKEN_KEY, false);
    }

    public static void saveToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit()
                .putString(TOKEN_KEY, token)
                .apply();
    }

    public static void setTokenSentToServer(Context context, boolean sentToken) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit()
                .putBoolean(SENT_TOKEN_KEY, sentToken)
                .apply();
    }
}
