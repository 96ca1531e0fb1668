/*
 * Opens the map view for a single track and binds its map views once content exists. onCreate
 * gives the base class its configuration and trip repository and reads the track id before
 * super.onCreate, but sets no layout itself. Each read of the extras ends in onExtrasLoaded. Each
 * time content is set, onViewChanged binds the toolbar, the map container and the loader, then
 * calls initMap. TrackViewMapIntentBuilder can start the screen from a context or from a support
 * fragment.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import prefs.ConfigProvider;
import repository.TripRepository;

import java.util.HashMap;

public final class TrackViewMapActivity_ extends BaseTrackViewMapActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public TrackViewMapActivity_() {
        new HashMap<>();
    }

    /**
     * readIntentExtras comes after the two assignments above, so onExtrasLoaded runs with
     * configProvider and tripRepository already set, and before super.onCreate.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        configProvider = new ConfigProvider(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        tripRepository = TripRepository.getInstance(this);
        readIntentExtras();
    }

    /**
     * onExtrasLoaded is called on every read, even with null extras or no "trackID" key. In that
     * case trackId keeps its previous value, both during creation and after setIntent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("trackID")) {
                trackId = ((int) extras_.getInt("trackID"));
            }
        }
        onExtrasLoaded();
    }

    public static TrackViewMapIntentBuilder createIntentBuilder(Context context) {
        return new TrackViewMapIntentBuilder(context);
    }

    /**
     * This path sets supportFragment, so startForResult launches through that fragment first.
     */
    public static TrackViewMapIntentBuilder createIntentBuilderForFragment(Fragment fragment) {
        return new TrackViewMapIntentBuilder(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * initMap comes after the three bindings, so it can use mapContainer and mapLoader. Because
     * onCreate sets no layout, this first runs when a later setContentView call notifies
     * viewInjector.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        mapContainer = ((FrameLayout) finder.internalFindViewById(R.id.map));
        mapLoader = ((LinearLayout) finder.internalFindViewById(R.id.mapLoader));
        initMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No layout is set here; any content set later still passes through the setContentView
        // overrides and viewInjector.notifyViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Rereading also calls onExtrasLoaded again, now for the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class TrackViewMapIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<TrackViewMapIntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public TrackViewMapIntentBuilder(Context context) {
            super(context, TrackViewMapActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the launch context and keeps the fragment, so that
         * startForResult launches through it.
         */
        public TrackViewMapIntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), TrackViewMapActivity_.class);
            this.supportFragment = supportFragment;
        }

        public TrackViewMapIntentBuilder setTrackId(int trackId) {
            return super.extra("trackID", trackId);
        }

        /**
         * Launch order is supportFragment, then frameworkFragment, then an Activity context; any
         * other context uses startActivity and requestCode is ignored.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
