/*
 * Opens the statistics screen for one track and fills it once its layout is set. onCreate gets the
 * user and trip repositories and reads the track id and activity-track flag before super.onCreate,
 * then sets the statistics layout. onViewChanged binds seven statistic rows plus the toolbar, then
 * asks the base class to set its title and load the numbers. StatisticsIntentBuilder writes the
 * same two extra keys that readIntentExtras reads.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.lorrotec.myrouteapp.widget.StatisticsRow;

import repository.TripRepository;
import repository.UserRepository;

import java.util.HashMap;

public final class StatisticsActivity_ extends BaseStatisticsActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public StatisticsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so both repositories and the extra-backed fields are set when
     * the base onCreate starts.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        userRepository = UserRepository.getInstance(this, null);
        tripRepository = TripRepository.getInstance(this);
        readIntentExtras();
    }

    /**
     * Absent keys leave trackId and activityTrack unchanged. The id key here is "trackID", not the
     * "localTrackID" key the selection screen uses, so ids must be passed with this screen's own
     * builder.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("trackID")) {
                trackId = ((int) extras_.getInt("trackID"));
            }
            if (extras_.containsKey("activityTrack")) {
                activityTrack = ((boolean) extras_.getBoolean("activityTrack"));
            }
        }
    }

    public static StatisticsIntentBuilder createIntentBuilder(Context context) {
        return new StatisticsIntentBuilder(context);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs on each setContentView, so setActivityTrackOrTitle and loadStatistics repeat whenever
     * the content is replaced; they run only after all eight views are bound.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        avgSpeed = ((StatisticsRow) finder.internalFindViewById(R.id.avgSpeed));
        minHeight = ((StatisticsRow) finder.internalFindViewById(R.id.minHeight));
        maxHeight = ((StatisticsRow) finder.internalFindViewById(R.id.maxHeight));
        beginTime = ((StatisticsRow) finder.internalFindViewById(R.id.beginTime));
        endTime = ((StatisticsRow) finder.internalFindViewById(R.id.endTime));
        timeSpent = ((StatisticsRow) finder.internalFindViewById(R.id.timeSpent));
        distance = ((StatisticsRow) finder.internalFindViewById(R.id.distance));
        setActivityTrackOrTitle();
        loadStatistics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewInjector first makes the static registration inside initInjectedFields
        // attach this activity to it.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.statistics_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * The new intent is stored before rereading, so the extras come from it; fields whose keys are
     * absent keep their old values.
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

    public static class StatisticsIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<StatisticsIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public StatisticsIntentBuilder(Context context) {
            super(context, StatisticsActivity_.class);
        }

        /**
         * This setter and setTrackId write exactly the keys readIntentExtras checks, so an intent
         * built here fills activityTrack and trackId.
         */
        public StatisticsIntentBuilder setActivityTrack(boolean activityTrack) {
            return super.extra("activityTrack", activityTrack);
        }

        public StatisticsIntentBuilder setTrackId(int trackId) {
            return super.extra("trackID", trackId);
        }

        /**
         * Same launch order as the other builders: support fragment, framework fragment, Activity
         * context, and otherwise startActivity without a request code.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
