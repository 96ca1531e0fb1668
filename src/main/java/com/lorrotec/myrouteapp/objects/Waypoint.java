/*
 * Represents a named point of a route, read from JSON and stored as a row of the Waypoint table.
 * toContentValues and setContent use the same six keys, and the order field is stored in the
 * WPOrder column.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Waypoint implements Positionable, Serializable {

    /**
     * Unlike the Trackpoint table, coordinates here are numeric columns, and ID is a BIGINT to
     * match the long field.
     */
    public static final String TABLE_CREATION="CREATE TABLE Waypoint (" +
            "ID BIGINT PRIMARY KEY, " +
            "Longitude DECIMAL, " +
            "Latitude DECIMAL, " +
            "Name VARCHAR(255), " +
            "RouteID INTEGER, " +
            "WPOrder INTEGER" +
            ")";

    @JsonProperty(value = "ID")
    long ID;

    @JsonProperty(value = "Name")
    String name;

    @JsonProperty(value = "Longitude")
    double longitude;

    @JsonProperty(value = "Latitude")
    double latitude;

    @JsonProperty(value = "RouteID")
    int routeID;

    /**
     * Set only through JSON or setContent, and written to the table under WPOrder.
     */
    @JsonProperty(value = "Order")
    int order;

    public long getID() {
        return ID;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setContent(ContentValues cv)
    {
        // Every key must be present and non-null, because each number is unboxed into a primitive;
        // a missing WPOrder, for example, throws NullPointerException.
        ID = cv.getAsLong("ID");
        name = cv.getAsString("Name");
        longitude = cv.getAsDouble("Longitude");
        latitude = cv.getAsDouble("Latitude");
        routeID = cv.getAsInteger("RouteID");
        order =cv.getAsInteger("WPOrder");
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public ContentValues toContentValues()
    {
        ContentValues cv= new ContentValues();
        // ID is written explicitly, so the row's primary key is the ID read from JSON or from a
        // previous row.
        cv.put("ID", ID);
        cv.put("Name", name);
        cv.put("Longitude", longitude);
        cv.put("Latitude", latitude);
        cv.put("RouteID", routeID);
        cv.put("WPOrder", order);
        return cv;
    }
}
