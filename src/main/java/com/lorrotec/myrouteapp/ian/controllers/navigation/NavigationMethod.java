/*
 * Abstract base for the ways of navigating. It holds a name and a Route.Mode, exposes them to JSON
 * through @JsonProperty, and defines the Parcelable layout that subclasses extend. Subclasses
 * first call the base parcel write and read, then append their own fields in matching order.
 */
package com.lorrotec.myrouteapp.ian.controllers.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrotec.myrouteapp.objects.Route;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import y1.GeoPoint;

import z1.MapViewLoader;

public abstract class NavigationMethod implements Parcelable {

    @JsonProperty
    String name;

    @JsonProperty
    Route.Mode mode;

    private NavigationMethod() {
    }

    public Route.Mode getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public abstract List<GeoPoint> setupMapView(MapViewLoader view);

    public abstract void setupMethod(Context context);

    public void setMode(Route.Mode mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract List<GeoPoint> getSygicCoordinates();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first, so the name and then the mode ordinal always come first in
        // the parcel.
        dest.writeString(name);
        // mode must be non-null here. Because the ordinal is stored, both sides must use the same
        // order of enum constants.
        dest.writeInt(mode.ordinal());
    }

    public NavigationMethod(String name, Route.Mode mode) {
        this.name = name;
        this.mode = mode;
    }

    public NavigationMethod(Parcel in) {
        name = in.readString();
        // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException.
        mode = Route.Mode.values()[in.readInt()];
    }
}
