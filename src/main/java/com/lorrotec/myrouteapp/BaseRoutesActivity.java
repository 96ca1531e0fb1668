package com.lorrotec.myrouteapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrotec.myrouteapp.api.incoming.RouteResponse;
import com.lorrotec.myrouteapp.ian.NavigationActivity_;
import com.lorrotec.myrouteapp.ian.controllers.navigation.RouteWaypointsNavigationMethod;
import com.lorrotec.myrouteapp.objects.RouteLocal;
import com.lorrotec.myrouteapp.objects.TrackLocal;

import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import database.RouteDatabase;
import prefs.UserPreferences;
import repository.SessionRepository;
import repository.TripRepository;
import server.ServerApi;

/**
 * The routes and tracks screen (layout start_screen): two pages, the stored routes and the stored
 * tracks, switched by the two tab buttons and by swiping. A route opens the navigation screen
 * along it (one not downloaded yet is fetched and stored first); a track opens its statistics.
 */
public abstract class BaseRoutesActivity extends AppCompatActivity {

    static final int ROUTES_PAGE = 0;
    static final int TRACKS_PAGE = 1;

    UserPreferences prefs;
    SessionRepository sessionRepository;

    Toolbar toolbar;
    Button routesTabButton;
    Button tracksTabButton;
    ViewPager pager;

    void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.routes_title);
    }

    /** Fills the two pages from the database and keeps the tab buttons in step with the page. */
    void setupViewPager() {
        final List<RouteLocal> routes = TripRepository.getDatabase(this).getLocalRoutes();
        final List<TrackLocal> tracks = TripRepository.getDatabase(this).getAllTracks();
        List<String> routeNames = new ArrayList<>();
        for (RouteLocal route : routes) {
            routeNames.add(route.getName());
        }
        List<String> trackNames = new ArrayList<>();
        for (TrackLocal track : tracks) {
            trackNames.add(track.getName());
        }
        final ListView routesList = pageList(routeNames);
        final ListView tracksList = pageList(trackNames);
        routesList.setOnItemClickListener((parent, view, position, id) -> openRoute(routes.get(position)));
        tracksList.setOnItemClickListener((parent, view, position, id) ->
                StatisticsActivity_.createIntentBuilder(this).setTrackId(tracks.get(position).getLocalID()).start());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = position == ROUTES_PAGE ? routesList : tracksList;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                routesTabButton.setSelected(position == ROUTES_PAGE);
                tracksTabButton.setSelected(position == TRACKS_PAGE);
            }
        });
        routesTabButton.setSelected(true);
    }

    /**
     * Opens the navigation screen along a downloaded route. Any other route is fetched first with
     * its path and waypoints and stored as downloaded; without a network or on a refusal a toast
     * says so and the screen stays.
     */
    void openRoute(RouteLocal route) {
        if (route.isDownloaded()) {
            NavigationActivity_.builder(this)
                    .withMethod(new RouteWaypointsNavigationMethod(route.getName(), route.getID(), route.getMode())).start();
            return;
        }
        BackgroundExecutor.execute(() -> {
            RouteResponse reply = new ServerApi(this).getRoute(route.getID());
            boolean fetched = reply != null && "success".equals(reply.getStatus());
            if (fetched) {
                RouteDatabase db = TripRepository.getDatabase(this);
                db.deleteRoute(route);
                db.insertRoute(reply.getRoute());
                route.setPolyLine(reply.getEncodedPath());
                route.setDownloaded(true);
                db.updateRoute(route);
            }
            runOnUiThread(() -> {
                if (fetched) {
                    openRoute(route);
                } else {
                    Toast.makeText(this, reply == null ? R.string.error_no_network : R.string.routes_download_failed,
                            Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    void showRoutesTab() {
        pager.setCurrentItem(ROUTES_PAGE);
    }

    void showTracksTab() {
        pager.setCurrentItem(TRACKS_PAGE);
    }

    private ListView pageList(List<String> names) {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        return list;
    }
}
