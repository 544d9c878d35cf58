/*
 * Builds and posts a single app notification with a custom raw sound, a vibration pattern, a blue
 * light and the launcher bitmap as its large icon. A tap on it fires the MY_PUSH_OPEN broadcast.
 * When SdkVersionChecks.isAtLeastApi16 is true it uses the platform Notification.Builder wrapped
 * in an InboxStyle; otherwise it uses NotificationCompat.Builder. Every post and cancel goes
 * through the same static id, so each new notification replaces the one before it, and
 * cancelNotification removes whichever one is showing.
 */
package com.melvalia.hop.driver.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.utils.SdkVersionChecks;

public class LegacyNotificationHelper {
    /**
     * One shared id for showNotification and cancelNotification. Nothing in this class changes it,
     * so there is never more than one notification from this helper at a time.
     */
    private static int notificationId = 1406;
    private Context context;

    /**
     * Static, so a receiver can dismiss the notification without building a helper. Any exception,
     * such as a null service, is swallowed, so a cancel that fails does so silently.
     */
    public static void cancelNotification(Context ctx) {
        try {
            ((NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        } catch (Exception e) {
        }
    }

    public LegacyNotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * From Lollipop on, the small icon is the separate ic_notification mipmap; earlier releases
     * fall back to the launcher icon. The compat branch below does not call this and always uses
     * ic_launcher.
     */
    private int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_notification : R.mipmap.ic_launcher;
    }

    private void applyCompatSoundAndVibration(NotificationCompat.Builder builder) {
        try {
            builder.setSound(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + R.raw.push_sound));
            builder.setVibrate(new long[]{500});
        } catch (Exception exception) {
        }
    }

    private void applySoundAndVibration(Notification.Builder builder) {
        try {
            builder.setSound(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + R.raw.push_sound));
            builder.setVibrate(new long[]{500});
        } catch (Exception exception) {
        }
    }

    /**
     * title becomes the title, tickerText the ticker and msg the body. A tap sends the MY_PUSH_OPEN
     * broadcast that MyOpenReceiver handles.
     */
    public void showNotification(String title, String tickerText, String msg) {
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the previous
        // PendingIntent for this broadcast and makes a new one, so only the newest notification's
        // tap is live. The literal action must match MyOpenReceiver.MY_PUSH_OPEN_ACTION or taps
        // reach no receiver.
        PendingIntent intent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.melvalia.hop.driver.push.MY_PUSH_OPEN"), PendingIntent.FLAG_CANCEL_CURRENT);
        if (SdkVersionChecks.isAtLeastApi16()) {
            Notification.Builder notificationBuilder = new Notification.Builder(this.context);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentIntent(intent);
            notificationBuilder.setTicker(tickerText);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(msg);
            applySoundAndVibration(notificationBuilder);
            // ARGB blue light, 500 ms on and 1000 ms off.
            notificationBuilder.setLights(Color.BLUE, 500, 1000);
            // The launcher bitmap is decoded again on every call.
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setAutoCancel(true);
            // The InboxStyle is bound to the builder, so building through the style yields the
            // builder's notification with the style applied. No lines are added to it.
            Notification.InboxStyle inbox = new Notification.InboxStyle(notificationBuilder);
            ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, inbox.build());
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
            // Only the compat branch sets show-when explicitly.
            mBuilder.setShowWhen(true);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentIntent(intent);
            mBuilder.setTicker(tickerText);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(msg);
            applyCompatSoundAndVibration(mBuilder);
            mBuilder.setLights(Color.BLUE, 500, 1000);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher));
            mBuilder.setAutoCancel(true);
            ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, mBuilder.build());
        }
    }
}
