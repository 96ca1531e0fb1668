/*
 * Gives the upload service its preferences, configuration, network monitor, trip repository and
 * server client before the base onCreate runs. It also provides a builder for intents aimed at
 * this service.
 */
package com.lorrotec.myrouteapp;

import android.content.Context;

import prefs.ConfigProvider;
import prefs.NetworkMonitor;
import prefs.UserPreferences;
import repository.TripRepository;
import server.ServerApi;

public final class UploadService_ extends BaseUploadService {
    

    @Override
    public void onCreate() {
        // Assigned first so the base onCreate already has every dependency.
        initInjectedFields();
        super.onCreate();
    }

    private void initInjectedFields() {
        preferenceStore = new UserPreferences(this);
        configProvider = new ConfigProvider(this);
        networkMonitor = new NetworkMonitor(this);
        tripRepository = TripRepository.getInstance(this);
        apiClient = new ServerApi(this);
    }

    public static UploadServiceIntentBuilder createIntentBuilder(Context context) {
        return new UploadServiceIntentBuilder(context);
    }

    public static class UploadServiceIntentBuilder
        extends org.androidannotations.api.builder.ServiceIntentBuilder<UploadServiceIntentBuilder>
    {


        public UploadServiceIntentBuilder(Context context) {
            super(context, UploadService_.class);
        }

    }

}
