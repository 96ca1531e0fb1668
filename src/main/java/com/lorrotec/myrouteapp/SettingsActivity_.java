package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import prefs.ConfigProvider;
import prefs.PreferenceStore;

import java.util.HashMap;

/**
 * Settings screen class. Fields are set before super.onCreate, and views are bound and listeners
 * attached in n, followed by initViews and loadValues.
 */
public final class SettingsActivity_ extends BaseSettingsActivity implements f7.a_2, f7.b_2 {
    

    private final f7.c_2 viewInjector = new f7.c_2();

    public SettingsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so preferenceStore and configProvider are assigned when the base
     * class's onCreate runs.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        preferenceStore = new PreferenceStore(this);
        configProvider = new ConfigProvider(this);
        f7.c_2.b(this);
    }

    public static SettingsIntentBuilder createIntentBuilder(Context context) {
        return new SettingsIntentBuilder(context);
    }

    /**
     * Unchecked cast chosen by the caller; a wrong T fails at the assignment, and an id absent
     * from the content gives null.
     */
    @Override
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Views missing from the layout come back null and get no listener. countdownTracking and
     * notifications are kept as fields, while the other clickable rows are local only.
     */
    @Override
    public void n(f7.a_2 finder) {
        toolbar = ((Toolbar) finder.i(R.id.toolbar));
        distanceUnitValue = ((TextView) finder.i(R.id.distanceUnitValue));
        shareCompletedTracksValue = ((TextView) finder.i(R.id.shareCompletedTracksValue));
        countdownTracking = ((LinearLayout) finder.i(R.id.countdownTracking));
        countdownTrackingValue = ((TextView) finder.i(R.id.countdownTrackingValue));
        viewCompletedTracks = ((SwitchCompat) finder.i(R.id.viewCompletedTracks));
        notifications = ((LinearLayout) finder.i(R.id.notifications));
        versionValue = ((TextView) finder.i(R.id.versionValue));
        View helperDistanceUnit = finder.i(R.id.distanceUnit);
        View helperShareCompletedTracks = finder.i(R.id.shareCompletedTracks);
        View helperVersion = finder.i(R.id.version);
        View helperLogout = finder.i(R.id.logout);
        if (helperDistanceUnit!= null) {
            helperDistanceUnit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onDistanceUnitClicked();
                }

            }
            );
        }
        if (helperShareCompletedTracks!= null) {
            helperShareCompletedTracks.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onShareCompletedTracksClicked();
                }

            }
            );
        }
        if (countdownTracking!= null) {
            countdownTracking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onCountdownTrackingClicked();
                }

            }
            );
        }
        if (notifications!= null) {
            notifications.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onNotificationsClicked();
                }

            }
            );
        }
        if (helperVersion!= null) {
            helperVersion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onVersionClicked();
                }

            }
            );
            // Returning true consumes the long press, so the plain click listener above does not
            // also fire for the same press.
            helperVersion.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    SettingsActivity_.this.onVersionLongClicked();
                    return true;
                }

            }
            );
        }
        if (helperLogout!= null) {
            helperLogout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onLogoutClicked();
                }

            }
            );
        }
        // Called after every field is assigned; keep these calls after the binding.
        initViews();
        loadValues();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep this pair of f7.c_2.c calls around initInjectedFields and super.onCreate, in this
        // order.
        f7.c_2 previous = f7.c_2.c(viewInjector);
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previous);
        setContentView(R.layout.settings_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // viewInjector.a runs after super.setContentView on all three overloads.
        super.setContentView(layoutResID);
        viewInjector.a(this);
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

    public static class SettingsIntentBuilder
        extends d7.a_2<SettingsIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsIntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * Launch order: support fragment, framework fragment, Activity context with requestCode,
         * and otherwise startActivity with requestCode ignored.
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
