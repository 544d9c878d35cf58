/*
 * Posts app notifications on a single high-importance channel on API 26 and above. The constructor
 * registers the channel at once. buildNotification prepares a builder that opens SplashActivity
 * when tapped, and showNotification adds the custom sound and vibration before posting it under
 * the caller's id. The NotificationManager is looked up once and cached.
 */
package com.melvalia.hop.driver.fcmlistener;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.SplashActivity;

@TargetApi(Build.VERSION_CODES.O)
class NotificationChannelHelper extends ContextWrapper {
    public static final String PRIMARY_CHANNEL_ID = "com.melvalia.hop.driver.primary";
    public static final String PRIMARY_CHANNEL_NAME = "Primary Notification";
    private NotificationManager notificationManager;
    /**
     * Kept for the package name, resources and the tap intent; the builder itself uses the
     * application context.
     */
    private Context baseContext;

    public NotificationChannelHelper(Context base) {
        super(base);
        baseContext = base;
        createChannel();
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    private int getSmallIcon() {
        boolean lolipopAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return lolipopAbove ? R.mipmap.ic_notification : R.mipmap.ic_launcher;
    }

    private void applySoundAndVibration(Notification.Builder builder) {
        try {
            builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + baseContext.getPackageName() + "/" + R.raw.push_sound));
            builder.setVibrate(new long[]{500});
        } catch (Exception ww) {
        }
    }

    public void createChannel() {

        // HIGH importance lets notifications on this channel appear as heads-up banners. Creating
        // a channel whose id already exists does not reset settings the user has changed, so
        // repeated calls keep the user's choices.
        NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL_ID, PRIMARY_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        // The full content is shown on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getNotificationManager().createNotificationChannel(channel);
    }

    public Notification.Builder buildNotification(String title, String tickerText, String message) {
        final Intent intent = new Intent(baseContext, SplashActivity.class);

        //In case if the activity is already running, we just bring it to the front
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and an equal intent, every call gets back a PendingIntent with the
        // same target.
        final PendingIntent contentIntent = PendingIntent.getActivity(baseContext, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL_ID);
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(getSmallIcon())
                .setContentIntent(contentIntent)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(message)
                .setLights(Color.BLUE, 500, 1000)
                .setLargeIcon(BitmapFactory.decodeResource(baseContext.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
        return builder;
    }

    public void showNotification(int id, Notification.Builder n) {
        applySoundAndVibration(n);
        // Posting with an id that is already showing replaces that notification.
        getNotificationManager().notify(id, n.build());
    }
}
