/*
 * Route as kept in the local database: adds the SQL creating the Route table, a stored downloaded
 * flag, and setContent to rebuild a route from a row written by toContentValues.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

public class RouteLocal extends Route {

    public static final String TABLE_CREATION =
            "CREATE TABLE Route (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "Name VARCHAR(255), " +
                    "Last_Updated VARCHAR(255), " +
                    "Downloaded TINYINT, " +
                    "Mode INTEGER, " +
                    "Distance TEXT, " +
                    "Duration TEXT, " +
                    "ConnectorKey VARCHAR(255), " +
                    "Polyline VARCHAR(25555), " +
                    "AvoidHighways TINYINT, " +
                    "AvoidTollroads TINYINT" +
                    ")";

    //DATABASE
    boolean downloaded;
    
    /**
     * Every key read through getAsInteger must be present, since each Integer is unboxed, and
     * Distance and Duration are parsed from text, so a non-numeric value throws.
     */
    public void setContent(ContentValues contentValues) {
        ID = contentValues.getAsInteger("ID");
        name = contentValues.getAsString("Name");
        lastUpdated = contentValues.getAsString("Last_Updated");
        // 1 means downloaded; 0 or any other value means not.
        downloaded = contentValues.getAsInteger("Downloaded") == 1;
        mode = contentValues.getAsInteger("Mode");
        distance = Double.parseDouble(contentValues.getAsString("Distance"));
        duration = Double.parseDouble(contentValues.getAsString("Duration"));
        polyLine = contentValues.getAsString("Polyline");
        connectorKey = contentValues.getAsString("ConnectorKey");
        // Only 1 gives true, so after loading these flags are never null.
        avoidHighways = (contentValues.getAsInteger("AvoidHighways") == 1);
        avoidTollroads = (contentValues.getAsInteger("AvoidTollroads") == 1);
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public RouteLocal() {

    }

    /**
     * Adds the downloaded flag to Route's field comparison, and hashCode folds it in as 1 or 0 to
     * stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RouteLocal that = (RouteLocal) o;

        return downloaded == that.downloaded;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (downloaded ? 1 : 0);
        return result;
    }
}
