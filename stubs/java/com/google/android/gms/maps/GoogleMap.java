/*
 * Stand-in for Google Maps' GoogleMap (the real one renders tiles through Google Play services,
 * which these machines lack). It keeps what the app adds so that a screen or a test can see what
 * the map would draw.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /** What the map shows: the markers added so far, in order. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** What the map shows: the lines added so far, in order. */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
