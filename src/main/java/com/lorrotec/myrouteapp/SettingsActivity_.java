/*
 * Connects the settings screen's base class to the settings layout. onCreate supplies preferences
 * and configuration, then sets the layout. The resulting onViewChanged binds the value labels, the
 * tracking switch and two clickable rows, wires six click targets and a long press on the version
 * entry to base handlers, and then lets the base class fill the views. SettingsIntentBuilder opens
 * the screen without extras, and this screen reads no intent extras.
 */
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
import prefs.UserPreferences;

import java.util.HashMap;

/**
 * Settings screen class. Fields are set before super.onCreate, and views are bound and listeners
 * attached in onViewChanged, followed by initViews and loadValues.
 */
public final class SettingsActivity_ extends BaseSettingsActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    

    /**
     * Installed as the current notifier during onCreate, and notified by each setContentView
     * overload below.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SettingsActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so the base onCreate can already read preferenceStore and
     * configProvider; both are new instances bound to this activity.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        preferenceStore = new UserPreferences(this);
        configProvider = new ConfigProvider(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SettingsIntentBuilder createIntentBuilder(Context context) {
        return new SettingsIntentBuilder(context);
    }

    /**
     * Same unchecked lookup as the other screens: null for an id absent from the content, and a
     * ClassCastException at the caller for a mismatched view type.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Every setContentView call reruns this method, which rebinds the fields, attaches new
     * listeners and reruns initViews and loadValues.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        distanceUnitValue = ((TextView) finder.internalFindViewById(R.id.distanceUnitValue));
        shareCompletedTracksValue = ((TextView) finder.internalFindViewById(R.id.shareCompletedTracksValue));
        // countdownTracking and notifications are both stored fields and click targets; the other
        // four click targets stay local.
        countdownTracking = ((LinearLayout) finder.internalFindViewById(R.id.countdownTracking));
        countdownTrackingValue = ((TextView) finder.internalFindViewById(R.id.countdownTrackingValue));
        viewCompletedTracks = ((SwitchCompat) finder.internalFindViewById(R.id.viewCompletedTracks));
        notifications = ((LinearLayout) finder.internalFindViewById(R.id.notifications));
        versionValue = ((TextView) finder.internalFindViewById(R.id.versionValue));
        View helperDistanceUnit = finder.internalFindViewById(R.id.distanceUnit);
        View helperShareCompletedTracks = finder.internalFindViewById(R.id.shareCompletedTracks);
        View helperVersion = finder.internalFindViewById(R.id.version);
        View helperLogout = finder.internalFindViewById(R.id.logout);
        // A listener is set only when its view exists, so a layout without that id skips it.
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
            // Returning true consumes the long press, so Android does not also deliver
            // onVersionClicked when the finger lifts.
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
        // Placed after all bindings so the base can fill the views found above, with loadValues
        // running after initViews.
        initViews();
        loadValues();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep this pair of OnViewChangedNotifier.replaceNotifier calls around initInjectedFields and super.onCreate, in this
        // order.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // initInjectedFields registers this activity with viewInjector while that notifier is
        // installed; super.onCreate then runs before the previous notifier is put back.
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after the restore still reaches onViewChanged, because the
        // setContentView overrides notify viewInjector directly rather than the installed
        // notifier.
        setContentView(R.layout.settings_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // viewInjector.notifyViewChanged runs after super.setContentView on all three overloads.
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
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

    /**
     * Has no setters, which matches a screen that reads no extras.
     */
    public static class SettingsIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SettingsIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsIntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * Launches through the support fragment, then the framework fragment, then an Activity
         * context. A plain Context has no way to return a result, so startActivity is used and
         * requestCode is ignored.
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
