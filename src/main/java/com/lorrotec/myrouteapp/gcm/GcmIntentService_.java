/*
 * Service that the push receiver starts. When created, it looks up the system notification manager
 * and then runs the base service's own creation.
 */
package com.lorrotec.myrouteapp.gcm;

import android.app.NotificationManager;
import android.content.Context;

import v1.BaseService;

public final class GcmIntentService_ extends BaseService
{

    /* Notifications */
    private void setupNotifications() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onCreate() {
        // The notification lookup runs first, before BaseService's onCreate.
        setupNotifications();
        super.onCreate();
    }
}
