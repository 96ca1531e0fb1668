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

public final class StatisticsActivity_ extends BaseStatisticsActivity implements f7.a_2, f7.b_2 {
    
    private final f7.c_2 viewInjector = new f7.c_2();

    public StatisticsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so trackId and activityTrack from the intent are set when the
     * base class's onCreate runs.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        f7.c_2.b(this);
        userRepository = UserRepository.getInstance(this, null);
        tripRepository = TripRepository.getInstance(this);
        readIntentExtras();
    }

    /**
     * Reads "trackID" and "activityTrack", the keys the builder below writes. Absent keys or null
     * extras leave the current values.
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
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void n(f7.a_2 finder) {
        toolbar = ((Toolbar) finder.i(R.id.toolbar));
        avgSpeed = ((StatisticsRow) finder.i(R.id.avgSpeed));
        minHeight = ((StatisticsRow) finder.i(R.id.minHeight));
        maxHeight = ((StatisticsRow) finder.i(R.id.maxHeight));
        beginTime = ((StatisticsRow) finder.i(R.id.beginTime));
        endTime = ((StatisticsRow) finder.i(R.id.endTime));
        timeSpent = ((StatisticsRow) finder.i(R.id.timeSpent));
        distance = ((StatisticsRow) finder.i(R.id.distance));
        // Runs after all rows are assigned. trackId and activityTrack were read earlier in
        // onCreate, before setContentView.
        setActivityTrackOrTitle();
        loadStatistics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        f7.c_2 previous = f7.c_2.c(viewInjector);
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previous);
        setContentView(R.layout.statistics_screen);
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

    public static class StatisticsIntentBuilder
        extends d7.a_2<StatisticsIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public StatisticsIntentBuilder(Context context) {
            super(context, StatisticsActivity_.class);
        }

        public StatisticsIntentBuilder setActivityTrack(boolean activityTrack) {
            return super.c("activityTrack", activityTrack);
        }

        /**
         * Uses "trackID", unlike the "localTrackID" key of the selection screen.
         */
        public StatisticsIntentBuilder setTrackId(int trackId) {
            return super.a("trackID", trackId);
        }

        /**
         * Same launch order as the other builders; a non-Activity context drops requestCode.
         */
        @Override
        public d7.d_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.K1(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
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
