/*
 * Track subclass that adds only the SQL statement creating the ActivityTrack table, whose rows
 * pair a local ID with server IDs and tinyint state flags.
 */
package com.lorrotec.myrouteapp.objects;

public class ActivityTrackLocal extends TrackLocal {
    /**
     * Paused defaults to 1 when an insert leaves it out.
     */
    public static final String TABLE_CREATION =
            "CREATE TABLE ActivityTrack (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "ServerID INTEGER, " +
                    "ServerRouteID INTEGER, " +
                    "Name VARCHAR(255), " +
                    "LastUpdated VARCHAR(255), " +
                    "RouteID INTEGER, " +
                    "Downloaded TINYINT, " +
                    "Uploaded TINYINT, " +
                    "Completed TINYINT, " +
                    "Recommended TINYINT, " +
                    "Paused TINYINT DEFAULT 1, " +
                    "Mode INTEGER" +
                    ")";
}
