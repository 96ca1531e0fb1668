package com.lorrotec.myrouteapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorrotec.myrouteapp.api.incoming.RoutesResponse;
import com.lorrotec.myrouteapp.api.incoming.UserStatusResponse;
import com.lorrotec.myrouteapp.ian.NavigationActivity_;
import com.lorrotec.myrouteapp.ian.controllers.navigation.FreeRideNavigationMethod;
import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethod;
import com.lorrotec.myrouteapp.objects.Route;
import com.lorrotec.myrouteapp.objects.RouteServer;
import com.lorrotec.myrouteapp.objects.TrackLocal;
import com.lorrotec.myrouteapp.widget.MenuButton;

import database.RouteDatabase;
import prefs.ConfigProvider;
import prefs.UserPreferences;
import repository.SettingsRepository;
import repository.TripRepository;
import server.ServerApi;

/**
 * The main menu. The start button opens the navigation screen, continuing the track localTrackID
 * while it is open; find hotel, the four web buttons and support open their pages. Starting and
 * resuming look up the open track and refresh the account and routes on a background thread
 * (the *Safe methods that the generated class runs there), and the menu is updated on the UI
 * thread.
 */
public abstract class BaseSelectionActivity extends AppCompatActivity {

    ConfigProvider configProvider;
    UserPreferences preferenceStore;
    RouteDatabase dataSource;
    TripRepository tripRepository;
    SettingsRepository settingsRepository;
    ServerApi apiClient;
    /** The local ID of the track that the menu continues; 0 for none. */
    int trackId;
    boolean comingFromNavigationActivity;

    Toolbar toolbar;
    CoordinatorLayout coordinator;
    MenuButton startButton;
    RelativeLayout webButtonsWrapper;
    MenuButton findHotelButton;
    MenuButton supportButton;
    LinearLayout selectionProgress;

    /** The track trackId while it is the open track that the navigation screen continues, else null. */
    TrackLocal openTrack;

    @Override
    protected void onStart() {
        super.onStart();
        onStartSafe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeSafe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseSafe();
    }

    void initViews() {
        setSupportActionBar(toolbar);
    }

    /** The progress shows until the account has been refreshed. */
    void loadState() {
        selectionProgress.setVisibility(View.VISIBLE);
    }

    void initButtons() {
        loadStartButtonSafe();
    }

    /** The menu shows the account's state: the rally title for a rally user. */
    void refreshState() {
        boolean rally = preferenceStore.rallyUser().get() && !preferenceStore.rallyTitle().get().isEmpty();
        toolbar.setTitle(rally ? preferenceStore.rallyTitle().get() : getString(R.string.app_name));
    }

    /** Looks up whether the track trackId is still open (background thread). */
    void onStartSafe() {
        TrackLocal open = dataSource.findOpenTrack();
        openTrack = open != null && open.getLocalID() == trackId ? open : null;
        loadStartButtonSafe();
    }

    /** Refreshes the account and the routes from the web API (background thread). */
    void onResumeSafe() {
        UserStatusResponse status = apiClient.getUserStatus();
        if (status != null && "success".equals(status.getStatus())) {
            settingsRepository.update(status.isGoldUser(), status.isRallyUser(), status.getRallyTitle());
            onTitleSafe(status.getRallyTitle());
        }
        RoutesResponse routes = apiClient.getRoutes();
        if (routes != null && "success".equals(routes.getStatus())) {
            RouteDatabase db = tripRepository.getDatabase();
            for (RouteServer route : routes.getRoutes()) {
                if (db.findRoute(route.getID()) == null) {
                    db.insertRoute(route);
                }
            }
        }
        refreshRoutesSafe();
    }

    /** Nothing is kept when the menu is left (background thread). */
    void onPauseSafe() {
    }

    /** Shows the account's title; settingsRepository.update has kept it (background thread: hands on to the UI thread). */
    void onTitleSafe(String newTitle) {
        runOnUiThread(this::refreshState);
    }

    /** The account and routes are refreshed: updates the menu. */
    void refreshRoutesSafe() {
        selectionProgress.setVisibility(View.GONE);
        refreshState();
    }

    void loadStartButtonSafe() {
        startButton.setTitle(openTrack != null ? getString(R.string.menu_continue_track, openTrack.getName())
                : getString(R.string.menu_start));
    }

    /** The web buttons and support show as the layout has them: nothing to load. */
    void loadSupportSafe() {
    }

    void loadHotelsSafe() {
        openPage(configProvider.hotelUrl());
    }

    void loadLibrarySafe() {
        openPage(configProvider.libraryUrl());
    }

    void loadActivitiesSafe() {
        openPage(configProvider.activitiesUrl());
    }

    void loadRoutesSafe() {
        openPage(configProvider.routesUrl());
    }

    /** Opens the navigation screen for a free ride, under the open track's name and mode when it continues. */
    void onStartClicked() {
        NavigationMethod method = openTrack != null
                ? new FreeRideNavigationMethod(openTrack.getName(), Route.Mode.values()[openTrack.getMode()])
                : new FreeRideNavigationMethod(getString(R.string.menu_free_ride), Route.Mode.DRIVE);
        NavigationActivity_.builder(this).withMethod(method).start();
    }

    void onFindHotelClicked() {
        loadHotelsSafe();
    }

    void onCreateRouteClicked() {
        openPage(configProvider.createRouteUrl());
    }

    void onLibraryClicked() {
        loadLibrarySafe();
    }

    void onActivitiesClicked() {
        loadActivitiesSafe();
    }

    void onRoutesClicked() {
        loadRoutesSafe();
    }

    void onSupportClicked() {
        openPage(configProvider.supportUrl());
    }

    private void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
