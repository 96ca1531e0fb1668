/*
 * Navigation method that heads to one fixed destination, with optional flags to avoid highways and
 * toll roads. It can be built from JSON through the annotated constructor or restored from a
 * Parcel, which reads fields in the same order writeToParcel writes them. setupMapView puts a
 * finish marker on the map and returns the points to show: the last known location, if there is
 * one, followed by the destination. getSygicCoordinates returns only the destination.
 */
package com.lorrotec.myrouteapp.ian.controllers.navigation;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.objects.Route;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import y1.GeoPoint;

import z1.MapViewHolder;
import z1.MapViewLoader;

public class DestinationNavigationMethod extends NavigationMethod {

    public static final String TAG = "DestinationNavigation";

    /**
     * Must be non-null when setupMapView, writeToParcel or getSygicCoordinates runs, because each
     * one reads it directly.
     */
    @JsonProperty
    public GeoPoint destination;

    /**
     * A Boolean object, so it can be null after JSON creation; a Parcel round trip turns null into
     * false.
     */
    @JsonProperty
    public Boolean avoidHighways;

    @JsonProperty
    public Boolean avoidTollroads;

    @JsonCreator
    public DestinationNavigationMethod(@JsonProperty("name") String name,
                                       @JsonProperty("destination") GeoPoint destination,
                                       @JsonProperty("mode") Route.Mode mode,
                                       @JsonProperty("avoidHighways") Boolean avoidHighways,
                                       @JsonProperty("avoidTollroads") Boolean avoidTollroads) {
        super(name, mode);
        this.destination = destination;
        this.avoidHighways = avoidHighways;
        this.avoidTollroads = avoidTollroads;
    }

    public GeoPoint getDestination() {
        return destination;
    }

    @Override
    public List<GeoPoint> setupMapView(final MapViewLoader view) {

        // Throws a NullPointerException here if destination is null.
        Log.i(TAG, "Setup coordinate lat " + destination.getLatitude() + ", lon " + destination.getLongitude());

        final LatLng latLng = new LatLng(destination.getLatitude(), destination.getLongitude());
        final MarkerOptions options = new MarkerOptions()
                .draggable(false)
                .position(latLng)
                .title(getName())
                .visible(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_finish));
        ((MapViewHolder) view).map.addMarker(options);

        // The initializer block runs inside an anonymous ArrayList subclass. With a known location
        // the list holds two points, current position and then destination; with none it holds
        // just the destination.
        return new ArrayList<GeoPoint>() {{

            // The location is read once, at call time, from the activity's sensor store.
            final Location location = view.activity.sensorStore.getLastLocation();
            if(location != null) {
                add(new GeoPoint(location.getLatitude(), location.getLongitude()));
            }
            add(destination);
        }};
    }

    @Override
    public void setupMethod(Context context) {

    }

    /**
     * Android finds this static CREATOR by reflection to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public DestinationNavigationMethod createFromParcel(Parcel in) {
            return new DestinationNavigationMethod(in);
        }

        @Override
        public DestinationNavigationMethod[] newArray(int size) {
            return new DestinationNavigationMethod[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match the Parcel constructor: base fields, latitude, longitude,
        // avoidHighways, avoidTollroads. A null flag is written as false.
        dest.writeDouble(destination.getLatitude());
        dest.writeDouble(destination.getLongitude());
        dest.writeInt(Boolean.TRUE.equals(avoidHighways) ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(avoidTollroads) ? 1 : 0);
    }

    /**
     * Must read the values in exactly the order writeToParcel writes them, starting with the base
     * name and mode.
     */
    public DestinationNavigationMethod(Parcel in) {
        super(in);
        // Java evaluates arguments left to right, so the first double read is the latitude and the
        // second is the longitude, as written.
        destination = new GeoPoint(in.readDouble(), in.readDouble());
        // Only the value 1 counts as true, matching the 1/0 encoding in writeToParcel.
        avoidHighways = in.readInt() == 1;
        avoidTollroads = in.readInt() == 1;
    }

    @Override
    public List<GeoPoint> getSygicCoordinates() {

        List<GeoPoint> list = new ArrayList<GeoPoint>();

        list.add(destination);

        return list;
    }
}
