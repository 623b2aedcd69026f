/*
 * Stand-in for the Marketing Cloud SDK's notification helpers, under the name the code gives them
 * (app.notifications.NotificationHelper; Salesforce's NotificationManager, closed).
 */
package app.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public final class NotificationHelper {
    private static final String DEFAULT_CHANNEL = "default";

    private NotificationHelper() {}

    public interface BuilderProvider {
        NotificationCompat.Builder buildNotification(Context context, Request message);
    }

    public static String defaultChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
                manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return DEFAULT_CHANNEL;
    }

    public static NotificationCompat.Builder createBuilder(Context context, Request message, String channel, int smallIcon) {
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(smallIcon)
                .setContentTitle(message.title())
                .setContentText(message.alert())
                .setAutoCancel(true);
    }

    public static PendingIntent contentIntent(Context context, PendingIntent intent, Request message, boolean autoCancel) {
        return intent;
    }
}
