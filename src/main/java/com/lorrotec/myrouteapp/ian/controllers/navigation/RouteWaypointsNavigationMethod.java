/*
 * Navigation method that follows a stored route, identified by ID. setupMethod must run first: it
 * loads the route and its waypoints from RouteDatabase, and until then route and waypoints are
 * null. setupMapView decodes the route's polyline into the returned point list. Once the map view
 * has loaded, it draws that line, places a marker for each waypoint and adds the waypoint
 * positions to the same list. The parcel holds only the base fields plus the ID, so a restored
 * instance needs setupMethod again.
 */
package com.lorrotec.myrouteapp.ian.controllers.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.objects.Route;
import com.lorrotec.myrouteapp.objects.Waypoint;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import a7.PolylineDecoder;

import database.RouteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import y1.GeoPoint;

import z1.MapViewHolder;
import z1.MapViewLoader;

public class RouteWaypointsNavigationMethod extends NavigationMethod {

    /**
     * The only field of its own that goes into JSON or a Parcel; the database objects below are
     * always reloaded from it.
     */
    @JsonProperty
    final int ID;

    @JsonIgnore
    RouteDatabase database;

    @JsonIgnore
    Route route;

    /**
     * Stays null until setupMethod runs. getSygicCoordinates, hasNoNodes and isSingleNoded all
     * throw a NullPointerException before then.
     */
    @JsonIgnore
    public List<Waypoint> waypoints;

    private static final String TAG = "WaypointsNavigation";

    @JsonCreator
    public RouteWaypointsNavigationMethod(@JsonProperty("name") String name,
                                          @JsonProperty("ID") int ID,
                                          @JsonProperty("mode") Route.Mode mode) {
        super(name, mode);
        this.ID = ID;
    }

    public Route getRoute() {
        return route;
    }

    @Override
    public List<GeoPoint> getSygicCoordinates() {
        List<GeoPoint> list = new ArrayList<GeoPoint>();

        // Keeps the stored waypoint order, so the first and last entries are the route's start and
        // end.
        for (Waypoint waypoint : waypoints) {
            list.add(new GeoPoint(waypoint.getLatitude(), waypoint.getLongitude()));
        }

        return list;
    }

    public boolean hasNoNodes() {
        return waypoints.size() == 0;
    }

    public boolean isSingleNoded() {
        return waypoints.size() == 1;
    }

    @Override
    public List<GeoPoint> setupMapView(final MapViewLoader view) {

        // route must already be loaded by setupMethod, or this throws a NullPointerException.
        final List<LatLng> latLngs = PolylineDecoder.decode(route.getPolyLine());
        final List<GeoPoint> geoPointList = new ArrayList<GeoPoint>();
        for (LatLng latLng : latLngs) {
            geoPointList.add(new GeoPoint(latLng.latitude, latLng.longitude));
        }

        // The drawing is deferred until the map is ready. The returned list first holds only the
        // decoded polyline points and gains the waypoint points when this callback runs.
        view.load(new MapViewLoader.Listener() {
            @Override
            public void onViewLoaded() {

                ((MapViewHolder)view).map.addPolyline(new PolylineOptions()
                        .color(-16644875)
                        .geodesic(true)
                        .addAll(latLngs));

                // Marker icons depend on position: index 0 gets the start icon, the last index
                // gets the finish icon, and middle points keep the default icon. With a single
                // waypoint, index 0 is also the last, and the start check wins, so it shows only
                // the start icon.
                for (int i = 0; i < waypoints.size(); i++) {
                    Waypoint waypoint = waypoints.get(i);

                    LatLng latLng = new LatLng(waypoint.getLatitude(), waypoint.getLongitude());

                    geoPointList.add(new GeoPoint(waypoint.getLatitude(), waypoint.getLongitude()));

                    MarkerOptions options = new MarkerOptions()
                            .draggable(false)
                            .position(latLng)
                            .anchor(0.279f, 0.837f)
                            .title(waypoint.getName())
                            .visible(true);

                    if (i == 0)
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_start));
                    else if (i == waypoints.size() - 1)
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_finish));

                    ((MapViewHolder) view).map.addMarker(options);
                }
            }
        });

        return geoPointList;
    }

    @Override
    public void setupMethod(Context context) {
        // Loads the route and waypoints by ID, so this must run before any other method that reads
        // them.
        database = new RouteDatabase(context);
        route = database.getRoute(ID);
        waypoints = database.getWaypoints(ID);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public RouteWaypointsNavigationMethod createFromParcel(Parcel in) {
            return new RouteWaypointsNavigationMethod(in);
        }

        @Override
        public RouteWaypointsNavigationMethod[] newArray(int size) {
            return new RouteWaypointsNavigationMethod[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The ID is written as a string and parsed back with Integer.parseInt in the Parcel
        // constructor.
        dest.writeString(String.valueOf(ID));
    }

    public RouteWaypointsNavigationMethod(Parcel in) {
        // The base name and mode are read first, matching the order in which writeToParcel writes
        // them.
        super(in);
        ID = Integer.parseInt(in.readString());
    }
}
