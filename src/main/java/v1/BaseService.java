package v1;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lorrotec.myrouteapp.R;

import notification.NotificationHelper;
import prefs.UserPreferences;

/**
 * Handles a push message that a WakefulBroadcastReceiver handed on: shows its "message" text (under
 * its "title", or the app's name) as a notification unless the user has turned notifications off,
 * then releases the receiver's wake lock.
 */
public abstract class BaseService extends IntentService {

    public static final int MESSAGE_NOTIFICATION_ID = 2;

    public BaseService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String message = extras == null ? null : extras.getString("message");
        if (message != null && new UserPreferences(this).notifications().get()) {
            String title = extras.getString("title", getString(R.string.app_name));
            new NotificationHelper(this).show(MESSAGE_NOTIFICATION_ID, title, message);
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
