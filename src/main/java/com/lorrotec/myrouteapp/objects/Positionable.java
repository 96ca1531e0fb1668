/*
 * Exposes a longitude and latitude pair, implemented by Favorite and Location.
 */
package com.lorrotec.myrouteapp.objects;

public interface Positionable {

    public double getLongitude();

    public double getLatitude();
}
