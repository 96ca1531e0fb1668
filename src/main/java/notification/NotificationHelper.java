package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lorrotec.myrouteapp.R;

/**
 * Builds and posts the app's notifications on its channels.
 */
public class NotificationHelper {

    public static final String CHANNEL_ACCOUNT_SYNC = "com.lorrotec.myrouteapp.notification.accountsync";
    public static final String CHANNEL_TRACKING = "com.lorrotec.myrouteapp.notification.tracking";
    public static final String CHANNEL_MESSAGES = "com.lorrotec.myrouteapp.notification.messages";

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** Creates the app's notification channels (Android 8 and later; creating one again is harmless). */
    public void createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ACCOUNT_SYNC,
                context.getString(R.string.channel_account_sync), NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_TRACKING,
                context.getString(R.string.channel_tracking), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGES,
                context.getString(R.string.channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** A notification on the channel; an ongoing one stays until the app removes it. */
    public Notification build(String channel, String title, String text, boolean ongoing) {
        return new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorNotification))
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
    }

    /** Posts a message notification under id, replacing an earlier one with the same id. */
    public void show(int id, String title, String text) {
        createChannels();
        NotificationManagerCompat.from(context).notify(id, build(CHANNEL_MESSAGES, title, text, false));
    }
}
