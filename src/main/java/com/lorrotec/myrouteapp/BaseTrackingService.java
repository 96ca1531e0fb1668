/*
 * Foreground service that stores location fixes into a track. Each start command reads the track
 * ID and picks the best enabled provider; if either is missing, the service stops itself.
 * Otherwise it goes foreground with the tracking notification. Only when the ID differs from the
 * one already recording does it reset the first-fix flag and re-register for updates, so repeated
 * starts for the same track keep the running subscription. onLocationChanged writes each fix
 * through tripRepository, and onDestroy unregisters and removes the notification.
 */
package com.lorrotec.myrouteapp;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import notification.NotificationHelper;
import prefs.NetworkMonitor;
import prefs.UserPreferences;
import repository.SessionRepository;
import repository.TripRepository;
import repository.UserRepository;

/**
 * Records a track: started with the track's local ID in the "trackID" extra, it takes location
 * fixes from the provider that LocationCriteria chooses and stores each as a trackpoint of that
 * track (the first of a recording with the start flag), under an ongoing notification, until it
 * is stopped.
 */
public abstract class BaseTrackingService extends Service implements LocationListener {

    public static final String EXTRA_TRACK_ID = "trackID";
    static final int NOTIFICATION_ID = 1;
    /**
     * Together with MIN_DISTANCE_M, this sets the minimum gap between updates: 1 s of time and 5 m
     * of movement.
     */
    static final long MIN_TIME_MS = 1000;
    static final float MIN_DISTANCE_M = 5;

    NetworkMonitor networkMonitor;
    UserPreferences preferenceStore;
    NotificationManager notificationManager;
    TripRepository tripRepository;
    SessionRepository sessionRepository;
    UserRepository userRepository;

    private LocationManager locationManager;
    /**
     * -1 means no track, the same value a missing extra gives.
     */
    private int trackId = -1;
    /**
     * True until the first fix of the current recording has been stored.
     */
    private boolean firstFix;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, yields -1, and the service then stops.
        int requested = intent == null ? -1 : intent.getIntExtra(EXTRA_TRACK_ID, -1);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // true restricts the choice to enabled providers; null means none fits.
        String provider = locationManager.getBestProvider(new LocationCriteria(), true);
        if (requested == -1 || provider == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationHelper helper = new NotificationHelper(this);
        helper.createChannels();
        startForeground(NOTIFICATION_ID, helper.build(NotificationHelper.CHANNEL_TRACKING,
                getString(R.string.tracking_title), getString(R.string.tracking_text), true));
        // A start for the track already recording keeps its registration and its firstFix state.
        if (requested != trackId) {
            trackId = requested;
            firstFix = true;
            // Drops the earlier registration before registering again with the newly chosen
            // provider.
            locationManager.removeUpdates(this);
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        }
        // If the process is killed, the system restarts the service with this last intent, so
        // recording carries on for the same track.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        tripRepository.addTrackpoint(trackId, location, firstFix);
        // Later fixes of this recording are stored without the start flag.
        firstFix = false;
    }

    @Override
    public void onDestroy() {
        // locationManager is null if onStartCommand never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // true also removes the tracking notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    // Abstract in LocationListener before Android 11.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
