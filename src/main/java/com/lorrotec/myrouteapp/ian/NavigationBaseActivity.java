package com.lorrotec.myrouteapp.ian;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.MapView;
import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.SelectionActivity_;
import com.lorrotec.myrouteapp.StatisticsActivity_;
import com.lorrotec.myrouteapp.TrackViewMapActivity_;
import com.lorrotec.myrouteapp.api.incoming.FavoriteUploadResponse;
import com.lorrotec.myrouteapp.api.outgoing.FavoriteUploadMessage;
import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethod;
import com.lorrotec.myrouteapp.widget.IOSToast;

import org.androidannotations.api.BackgroundExecutor;

import b2.OnResumeListener;
import b2.OnStartListener;
import b2.OnStopListener;
import prefs.ConfigProvider;
import prefs.UserPreferences;
import repository.SessionRepository;
import repository.TripRepository;
import server.ServerApi;
import x1.AudioStore;
import x1.LocationStore;
import x1.MapStore;
import x1.NotifyStore;
import x1.RouteStore;
import x1.SensorStore;
import x1.SettingsStore;
import x1.TripStore;
import z1.MapViewHolder;
import z1.MapViewLoader;

/**
 * The navigation screen: a map showing the navigation method (the "method" extra), the track
 * buttons that record a track, and the buttons that navigate, capture a moment, add a favorite or
 * a rally checkpoint, find hotels and show the track's statistics. Leaving it (back or up) while
 * the track is open brings back the main menu with that track. NavigationActivity_ sets the
 * fields and binds the views before onCreate runs here, and runs onStartActivity in the
 * background and onStopActivity on the UI thread.
 */
public abstract class NavigationBaseActivity extends AppCompatActivity {

    OnStartListener onStartListener;
    OnStopListener onStopListener;
    OnResumeListener onResumeListener;
    TripStore tripStore;
    RouteStore routeStore;
    SettingsStore settingsStore;
    LocationStore locationStore;
    MapStore mapStore;
    public SensorStore sensorStore;
    AudioStore audioStore;
    NotifyStore notifyStore;
    TripRepository repository;
    NavigationController navigationController;
    SessionRepository session;
    NavigationMethod navigationMethod;

    View navigateView;
    Toolbar toolbar;
    View trackStartView;
    View trackResumeView;
    View trackPauseView;
    View trackFinishView;
    View momentCaptureView;
    View statisticsView;
    Button rallyCheckpointButton;
    IOSToast toastView;
    ViewGroup buttonBar;
    ViewGroup trackButtonBar;
    View trackIndicatorView;
    LinearLayout mapLoader;
    View findHotelsView;
    View newFavoriteView;

    MapViewHolder mapViewHolder;
    private boolean methodShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(navigationMethod.getName());
    }

    /** Leaving while the track is still open brings the main menu back, offering to continue it. */
    @Override
    public void onBackPressed() {
        if (!tripStore.hasTrack()) {
            super.onBackPressed();
            return;
        }
        SelectionActivity_.createIntentBuilder(this).setTrackId(tripStore.getTrackId())
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** Puts the map into its holder; the navigation method is drawn once the map has loaded. */
    void loadMapFragment() {
        MapView mapView = new MapView(this);
        ((FrameLayout) findViewById(R.id.mapHolder)).addView(mapView, 0);
        mapViewHolder = new MapViewHolder(this, mapView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartActivity();
    }

    /** Loads what the navigation method needs, follows the position and draws the method. */
    void onStartActivity() {
        navigationMethod.setupMethod(this);
        onStartListener.onStart();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNavigationMethod();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeListener.onResume();
    }

    @Override
    protected void onStop() {
        onStopActivity();
        super.onStop();
    }

    void onStopActivity() {
        onStopListener.onStop();
    }

    private void showNavigationMethod() {
        if (methodShown) {
            return;
        }
        methodShown = true;
        mapViewHolder.load(new MapViewLoader.Listener() {
            @Override
            public void onViewLoaded() {
                navigationMethod.setupMapView(mapViewHolder);
                mapLoader.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the track buttons, the track bar and the recording indicator for the track's state. */
    public void showTrackState() {
        boolean track = tripStore.hasTrack();
        boolean recording = track && !tripStore.isPaused();
        trackStartView.setVisibility(track ? View.GONE : View.VISIBLE);
        trackButtonBar.setVisibility(track ? View.VISIBLE : View.GONE);
        trackPauseView.setVisibility(recording ? View.VISIBLE : View.GONE);
        trackResumeView.setVisibility(track && !recording ? View.VISIBLE : View.GONE);
        trackIndicatorView.setVisibility(recording ? View.VISIBLE : View.GONE);
        rallyCheckpointButton.setVisibility(settingsStore.isRallyUser() ? View.VISIBLE : View.GONE);
    }

    void startTrack() {
        countDown(new UserPreferences(this).countdownTracking().get());
    }

    /** Shows the seconds left on the toast, one a second, then starts recording; 0 starts at once; a left screen starts none. */
    private void countDown(final int seconds) {
        if (isFinishing()) {
            return;
        }
        if (seconds > 0) {
            trackStartView.setVisibility(View.GONE);
            toastView.setVisibility(View.VISIBLE);
            ((TextView) toastView.findViewById(R.id.line1)).setText(getString(R.string.nav_countdown, seconds));
            toastView.postDelayed(() -> countDown(seconds - 1), 1000);
            return;
        }
        toastView.setVisibility(View.GONE);
        tripStore.startTrack(navigationMethod.getName(), navigationMethod.getMode());
        showTrackState();
    }

    void pauseTrack() {
        tripStore.pauseTrack();
        showTrackState();
    }

    void resumeTrack() {
        tripStore.resumeTrack();
        showTrackState();
    }

    /** Finishes the track and, when the user views completed tracks, opens it on the track map. */
    void finishTrack() {
        int trackId = tripStore.getTrackId();
        tripStore.finishTrack();
        showTrackState();
        if (new UserPreferences(this).viewCompletedTracks().get()) {
            TrackViewMapActivity_.createIntentBuilder(this).setTrackId(trackId).start();
        }
    }

    /** Opens the statistics of the current track. */
    void showStatistics() {
        StatisticsActivity_.createIntentBuilder(this).setTrackId(tripStore.getTrackId()).start();
    }

    void startNavigation() {
        try {
            if (!navigationController.navigate(navigationMethod)) {
                say(R.string.nav_navigation_no_destination);
            }
        } catch (ActivityNotFoundException e) {
            say(R.string.nav_navigation_no_app);
        }
    }

    void captureMoment() {
        Location position = position();
        if (position != null) {
            tripStore.addMoment(getString(R.string.nav_moment_name), position);
            say(R.string.nav_moment_saved);
        }
    }

    void addRallyCheckpoint() {
        Location position = position();
        if (position != null) {
            tripStore.addCheckpoint(getString(R.string.nav_checkpoint_name), position);
            say(R.string.nav_checkpoint_saved);
        }
    }

    /** Opens the hotel page for the current position. */
    void findHotels() {
        Location position = position();
        if (position != null) {
            Uri page = Uri.parse(new ConfigProvider(this).hotelUrl()).buildUpon()
                    .appendQueryParameter("lat", String.valueOf(position.getLatitude()))
                    .appendQueryParameter("lon", String.valueOf(position.getLongitude())).build();
            startActivity(new Intent(Intent.ACTION_VIEW, page));
        }
    }

    /** Saves the current position as a favorite through the web API, and then in the database. */
    void addFavorite() {
        final Location position = position();
        if (position == null) {
            return;
        }
        final FavoriteUploadMessage message = new FavoriteUploadMessage(getString(R.string.nav_favorite_name),
                position.getLatitude(), position.getLongitude());
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                FavoriteUploadResponse reply = new ServerApi(NavigationBaseActivity.this).uploadFavorite(message);
                final boolean saved = reply != null && "success".equals(reply.getStatus());
                if (saved) {
                    repository.getDatabase().insertFavorite(reply.getFavorite());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        say(saved ? R.string.nav_favorite_saved : R.string.nav_favorite_failed);
                    }
                });
            }
        });
    }

    /** The current position; without one the screen says so and gives null. */
    private Location position() {
        Location position = sensorStore.getLastLocation();
        if (position == null) {
            say(R.string.nav_no_position);
        }
        return position;
    }

    private void say(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
