package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lorrotec.myrouteapp.widget.ToastView;

import prefs.ConfigProvider;
import repository.TripRepository;

import java.util.HashMap;

public final class TrackViewMapActivity_ extends BaseTrackViewMapActivity implements f7.a_2, f7.b_2 {
    
    private final f7.c_2 viewInjector = new f7.c_2();

    public TrackViewMapActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so trackId is set and onExtrasLoaded has already run when the
     * base class's onCreate starts.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        configProvider = new ConfigProvider(this);
        f7.c_2.b(this);
        tripRepository = TripRepository.getInstance(this);
        readIntentExtras();
    }

    /**
     * onExtrasLoaded is called on every pass, even when extras are null or lack "trackID", and
     * again on each setIntent.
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
     * This path sets supportFragment, so g launches through that fragment first.
     */
    public static TrackViewMapIntentBuilder createIntentBuilderForFragment(Fragment fragment) {
        return new TrackViewMapIntentBuilder(fragment);
    }

    @Override
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void n(f7.a_2 finder) {
        toolbar = ((Toolbar) finder.i(R.id.toolbar));
        ProgressBar progress = ((ProgressBar) finder.i(R.id.progress));
        ToastView toast = ((ToastView) finder.i(R.id.toast));
        mapContainer = ((FrameLayout) finder.i(R.id.map));
        mapLoader = ((LinearLayout) finder.i(R.id.mapLoader));
        // Called after mapContainer and mapLoader are assigned.
        initMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No layout is set here; any content set later still passes through the setContentView
        // overrides and viewInjector.a.
        f7.c_2 previous = f7.c_2.c(viewInjector);
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previous);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class TrackViewMapIntentBuilder
        extends d7.a_2<TrackViewMapIntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public TrackViewMapIntentBuilder(Context context) {
            super(context, TrackViewMapActivity_.class);
        }

        /**
         * The fragment must be non-null, because it is dereferenced while building the super
         * arguments.
         */
        public TrackViewMapIntentBuilder(Fragment supportFragment) {
            super(supportFragment.j(), TrackViewMapActivity_.class);
            this.supportFragment = supportFragment;
        }

        public TrackViewMapIntentBuilder setTrackId(int trackId) {
            return super.a("trackID", trackId);
        }

        @Override
        public d7.d_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.K1(b, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        androidx.core.app.a_2.n(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new d7.d_2(a);
        }

    }

}
