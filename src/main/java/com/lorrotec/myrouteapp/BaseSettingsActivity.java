/*
 * Shows and edits the user's settings. Each click handler flips or steps one preference in
 * preferenceStore and then calls loadValues. loadValues re-reads every preference and rewrites all
 * the setting views, so the screen matches what is stored. initViews needs the view fields bound
 * first, since it sets the toolbar and wires the switch straight to its preference. The version
 * comes from the package manager, and logout signs out before starting sign-in in a fresh task.
 */
package com.lorrotec.myrouteapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import prefs.ConfigProvider;
import prefs.UserPreferences;
import repository.SessionRepository;

/**
 * Settings: the distance unit, sharing of completed tracks, the countdown before tracking, viewing
 * completed tracks and notifications, shown from and saved to the preferences; the app version;
 * logout, which clears the session and opens sign-in.
 */
public abstract class BaseSettingsActivity extends AppCompatActivity {

    /** The countdowns offered before tracking, in seconds. */
    static final int[] COUNTDOWNS = {0, 3, 5, 10};

    /**
     * Holds every value the screen shows: loadValues reads from it and each click handler writes
     * to it.
     */
    UserPreferences preferenceStore;
    ConfigProvider configProvider;

    Toolbar toolbar;
    TextView distanceUnitValue;
    TextView shareCompletedTracksValue;
    LinearLayout countdownTracking;
    TextView countdownTrackingValue;
    SwitchCompat viewCompletedTracks;
    LinearLayout notifications;
    TextView versionValue;

    void initViews() {
        setSupportActionBar(toolbar);
        // The switch writes its new state straight to the preference without calling loadValues,
        // because the switch already shows that state.
        viewCompletedTracks.setOnCheckedChangeListener((view, checked) -> preferenceStore.viewCompletedTracks().put(checked));
    }

    void loadValues() {
        // The stored unit string is put into the label as it is.
        distanceUnitValue.setText(getString(R.string.settings_distance_unit, preferenceStore.distanceUnit().get()));
        shareCompletedTracksValue.setText(getString(R.string.settings_share_completed_tracks,
                getString(preferenceStore.shareCompletedTracks().get() ? R.string.settings_yes : R.string.settings_no)));
        int countdown = preferenceStore.countdownTracking().get();
        // A countdown of 0 picks the separate off text. Any other value, for example 5, is
        // formatted into the countdown text.
        countdownTrackingValue.setText(countdown == 0 ? getString(R.string.settings_countdown_off)
                : getString(R.string.settings_countdown, countdown));
        viewCompletedTracks.setChecked(preferenceStore.viewCompletedTracks().get());
        ((Checkable) notifications.getChildAt(0)).setChecked(preferenceStore.notifications().get());
        // version() throws IllegalStateException if the package manager cannot find this app's own
        // package.
        versionValue.setText(getString(R.string.settings_version, version().versionName));
    }

    void onDistanceUnitClicked() {
        // Only "km" turns into "mi". Any other stored value, whether "mi", unset or unknown, turns
        // into "km".
        preferenceStore.distanceUnit().put("km".equals(preferenceStore.distanceUnit().get()) ? "mi" : "km");
        loadValues();
    }

    void onShareCompletedTracksClicked() {
        preferenceStore.shareCompletedTracks().put(!preferenceStore.shareCompletedTracks().get());
        loadValues();
    }

    /** Steps to the next countdown, after the longest back to none. */
    void onCountdownTrackingClicked() {
        int current = preferenceStore.countdownTracking().get();
        // This default covers both the last entry and any stored value that is not in the list.
        int next = COUNTDOWNS[0];
        // The loop stops one short of the end so that i + 1 stays in range. Tracing it: a current
        // value of 3 matches at i = 1 and gives 5, while 10 (index 3) is never matched and falls
        // back to 0.
        for (int i = 0; i < COUNTDOWNS.length - 1; i++) {
            if (COUNTDOWNS[i] == current) {
                next = COUNTDOWNS[i + 1];
            }
        }
        preferenceStore.countdownTracking().put(next);
        loadValues();
    }

    void onNotificationsClicked() {
        preferenceStore.notifications().put(!preferenceStore.notifications().get());
        loadValues();
    }

    void onVersionClicked() {
        // Both values are read from the same PackageInfo lookup, done twice.
        Toast.makeText(this, getString(R.string.settings_version_build, version().versionName,
                version().versionCode), Toast.LENGTH_SHORT).show();
    }

    /** Shows the version, as a click does. */
    void onVersionLongClicked() {
        onVersionClicked();
    }

    void onLogoutClicked() {
        // The session is cleared before sign-in opens, so the sign-in screen starts signed out.
        SessionRepository.getInstance(this).signOut();
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to settings.
        startActivity(new Intent(this, LoginActivity_.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Flags of 0 ask for no extra package details; only the version fields are used.
     */
    private PackageInfo version() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
