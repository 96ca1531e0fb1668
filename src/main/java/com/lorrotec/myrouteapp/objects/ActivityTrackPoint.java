/*
 * Trackpoint subclass that adds only the SQL creating the ActivityTrackpoint table, whose rows
 * link to a track by TrackID.
 */
package com.lorrotec.myrouteapp.objects;

public class ActivityTrackPoint extends Trackpoint {
    /**
     * Coordinates and altitude are TEXT columns, while Speed is DECIMAL.
     */
    public static final String TABLE_CREATION =
            "CREATE TABLE ActivityTrackpoint (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "TrackID INTEGER, " +
                    "Start BOOLEAN, " +
                    "Longitude TEXT, " +
                    "Latitude TEXT, " +
                    "Altitude TEXT, " +
                    "Speed DECIMAL, " +
                    "Name VARCHAR(255), " +
                    "Created INTEGER" +
                    ")";
}
