/*
 * Navigation method with no route or destination. It only carries the base name and mode: it adds
 * nothing to the map and has no coordinates to give.
 */
package com.lorrotec.myrouteapp.ian.controllers.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrotec.myrouteapp.objects.Route;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import y1.GeoPoint;

import z1.MapViewLoader;

public class FreeRideNavigationMethod extends NavigationMethod {

    @JsonCreator
    public FreeRideNavigationMethod(@JsonProperty("name") String name,
                                    @JsonProperty("mode") Route.Mode mode) {
        super(name, mode);
    }

    @Override
    public List<GeoPoint> setupMapView(MapViewLoader view) {
        return new ArrayList<GeoPoint>();
    }

    @Override
    public void setupMethod(Context context) {

    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public FreeRideNavigationMethod createFromParcel(Parcel in) {
            return new FreeRideNavigationMethod(in);
        }

        @Override
        public FreeRideNavigationMethod[] newArray(int size) {
            return new FreeRideNavigationMethod[size];
        }
    };

    /**
     * Only the base name and mode are in the parcel, because this class writes nothing of its own.
     */
    public FreeRideNavigationMethod(Parcel in) {
        super(in);
    }

    @Override
    public List<GeoPoint> getSygicCoordinates() {
        return null;
    }
}
