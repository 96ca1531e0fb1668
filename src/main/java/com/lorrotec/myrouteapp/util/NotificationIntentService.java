package com.lorrotec.myrouteapp.util;

import android.app.IntentService;
import android.content.Intent;

import notification.NotificationHelper;
import prefs.UserPreferences;
import v1.BaseService;

/**
 * Posts the notification that an intent asks for (extras "id", "title" and "message") through
 * NotificationHelper, unless the user has turned notifications off.
 */
public abstract class NotificationIntentService extends IntentService {

    NotificationHelper notificationHelper;
    UserPreferences preferences;

    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!preferences.notifications().get()) {
            return;
        }
        notificationHelper.show(intent.getIntExtra("id", BaseService.MESSAGE_NOTIFICATION_ID), intent.getStringExtra("title"),
                intent.getStringExtra("message"));
    }
}
