/*
 * A named point with a creation date, bound to JSON by Jackson and to the local Location table
 * through ContentValues. It does not declare Databasable but offers matching toContentValues and
 * setContent methods that use the TrackID and Created columns, and the table's ID column has no
 * field here.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Positionable, Serializable {

    public static final String TABLE_CREATION =
            "CREATE TABLE Location (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "TrackID INTEGER, " +
                    "Name VARCHAR(255), " +
                    "Created VARCHAR(255), " +
                    "Longitude DECIMAL, " +
                    "Latitude DECIMAL" +
                    ")";

    @JsonProperty("latitude")
    double latitude;
    @JsonProperty("longitude")
    double longitude;
    /**
     * Has no JSON property annotation, unlike the other fields, and is filled from the TrackID
     * column.
     */
    int trackID;
    @JsonProperty("name")
    String name;
    @JsonProperty("created_on")
    String createdOn;

    public Location() {
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public int getTrackID() {
        return trackID;
    }

    public String getName() {
        return name;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTrackID(int trackID) {
        this.trackID = trackID;
    }

    /**
     * Coordinates go in as Double.toString strings, for example 4.5 becomes "4.5", and setContent
     * parses them back with Double.parseDouble, which returns the same double.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("Longitude", Double.toString(longitude));
        values.put("Latitude", Double.toString(latitude));
        values.put("TrackID", trackID);
        values.put("Name", name);
        values.put("Created", createdOn);

        return values;
    }

    /**
     * TrackID must be present because its Integer is unboxed, and a coordinate that is missing or
     * not numeric makes parseDouble throw.
     */
    public void setContent(ContentValues entries) {
        longitude = Double.parseDouble(entries.getAsString("Longitude"));
        latitude = Double.parseDouble(entries.getAsString("Latitude"));
        trackID = entries.getAsInteger("TrackID");
        createdOn = entries.getAsString("Created");
        name = entries.getAsString("Name");
    }


    /**
     * Lists all five fields.
     */
    @Override
    public String toString() {
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", trackID=" + trackID +
                ", name=" + name +
                ", createdOn=" + createdOn +
                '}';
    }
}
