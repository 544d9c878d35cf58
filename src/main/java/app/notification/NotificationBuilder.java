/*
 * Builds a low-importance ongoing notification for a foreground service. On Android O and later
 * the builder needs a channel id, so the channel is created first.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Builds the ongoing notification of a foreground service; on O and later it goes on its own
 * channel, created here.
 */
public class NotificationBuilder {
    /**
     * Every notification built here shares this one channel id.
     */
    public static final String CHANNEL_ID = "com.melvalia.hop.driver.service";

    public Notification createNotification(Context context, String title, String text, int icon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call, with the title as its name; creating an
            // existing id again does not add a second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before O notifications have no channels, so the plain builder is used.
            builder = new Notification.Builder(context);
        }
        // Ongoing keeps the user from swiping the notification away while the service runs.
        return builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setOngoing(true)
                .build();
    }
}
