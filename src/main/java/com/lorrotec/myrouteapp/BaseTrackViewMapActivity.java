/*
 * Displays one stored track on a Google map. onExtrasLoaded reads the track and its trackpoints
 * from the database into fields. initMap then creates a MapView in mapContainer and asks for the
 * map asynchronously. When the map is ready, drawTrack turns the stored points into a geodesic
 * polyline with start and finish markers and hides the loader. drawTrack reads trackpoints, so
 * onExtrasLoaded has to run before the map becomes ready.
 */
package com.lorrotec.myrouteapp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.myrouteapp.objects.TrackLocal;
import com.lorrotec.myrouteapp.objects.Trackpoint;

import java.util.ArrayList;
import java.util.List;

import prefs.ConfigProvider;
import repository.TripRepository;

/**
 * Shows the track trackId on a map: its trackpoints as a line, with start and finish markers.
 * The loader shows until the line is drawn.
 */
public abstract class BaseTrackViewMapActivity extends AppCompatActivity {

    ConfigProvider configProvider;
    TripRepository tripRepository;

    int trackId;

    Toolbar toolbar;
    FrameLayout mapContainer;
    LinearLayout mapLoader;

    /**
     * Set by onExtrasLoaded; findTrack's result is stored as it comes back.
     */
    private TrackLocal track;
    /**
     * Read by drawTrack once the map is ready.
     */
    private List<Trackpoint> trackpoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_view_map_screen);
        setSupportActionBar(toolbar);
        // The title is set here only if the track was already loaded when onCreate runs.
        if (track != null) {
            setTitle(track.getName());
        }
    }

    /** Loads the track that the extras name. */
    void onExtrasLoaded() {
        track = tripRepository.getDatabase().findTrack(trackId);
        trackpoints = tripRepository.getDatabase().getTrackpoints(trackId);
    }

    /** Puts the map into its container; the track is drawn once the map is ready. */
    void initMap() {
        MapView mapView = new MapView(this);
        // Index 0 puts the map behind any views already in the container.
        mapContainer.addView(mapView, 0);
        mapView.getMapAsync(this::drawTrack);
    }

    private void drawTrack(GoogleMap map) {
        List<LatLng> line = new ArrayList<>();
        for (Trackpoint point : trackpoints) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // With no points there is no line and no markers, but the loader is still hidden below.
        if (!line.isEmpty()) {
            map.addPolyline(new PolylineOptions().color(getResources().getColor(R.color.trackLine)).geodesic(true).addAll(line));
            map.addMarker(new MarkerOptions().position(line.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_start)));
            // A single point gets its start and finish markers at the same spot.
            map.addMarker(new MarkerOptions().position(line.get(line.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_finish)));
        }
        // Hidden only after drawing, so the loader covers the map until the track appears.
        mapLoader.setVisibility(View.GONE);
    }
}
