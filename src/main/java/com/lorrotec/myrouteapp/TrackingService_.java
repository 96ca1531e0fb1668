/*
 * Gives the tracking service its network monitor, preferences, notification manager and three
 * repositories before the base onCreate runs. TrackingServiceIntentBuilder builds intents aimed at
 * this service class and adds no extras of its own.
 */
package com.lorrotec.myrouteapp;

import android.app.NotificationManager;
import android.content.Context;

import prefs.NetworkMonitor;
import prefs.UserPreferences;
import repository.SessionRepository;
import repository.TripRepository;
import repository.UserRepository;

public final class TrackingService_ extends BaseTrackingService {
    

    @Override
    public void onCreate() {
        // Fields are assigned first so the base onCreate can already use every one of them,
        // including the system NotificationManager.
        initInjectedFields();
        super.onCreate();
    }

    private void initInjectedFields() {
        networkMonitor = new NetworkMonitor(this);
        preferenceStore = new UserPreferences(this);
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        tripRepository = TripRepository.getInstance(this);
        sessionRepository = SessionRepository.getInstance(this);
        userRepository = UserRepository.getInstance(this, null);
    }

    public static TrackingServiceIntentBuilder createIntentBuilder(Context context) {
        return new TrackingServiceIntentBuilder(context);
    }

    public static class TrackingServiceIntentBuilder
        extends org.androidannotations.api.builder.ServiceIntentBuilder<TrackingServiceIntentBuilder>
    {


        public TrackingServiceIntentBuilder(Context context) {
            super(context, TrackingService_.class);
        }

    }

}
