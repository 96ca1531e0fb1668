/*
 * A captured moment on a track: a file reference with a name, description, position and creation
 * time, plus an uploaded flag. toContentValues and setContent copy it to and from the Moment
 * table, including the row ID, storing the date as epoch milliseconds and the flag as 1 or 0.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import java.util.Date;

public class Moment implements Databasable {

    /**
     * File and Description allow up to 1000 characters, and the creation time lives in
     * createdOnMillis as a number rather than a text date.
     */
    public static final String TABLE_CREATION =
            "CREATE TABLE Moment (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "TrackID INTEGER, " +
                    "Name VARCHAR(255), " +
                    "Uploaded TINYINT, " +
                    "File VARCHAR(1000), " +
                    "createdOnMillis INTEGER, " +
                    "Longitude DECIMAL, " +
                    "Latitude DECIMAL, " +
                    "Description VARCHAR(1000)" +
                    ")";

    //DATABASE
    int ID;
    int trackID;
    String name;
    /**
     * Starts false, so a new moment counts as not uploaded until setUploaded or setContent changes
     * it.
     */
    boolean uploaded = false;
    String file;
    double latitude;
    double longitude;
    String description;
    /**
     * Must be non-null before toContentValues is called, since that calls getTime on it.
     */
    Date createdOn;

    public Moment() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTrackID() {
        return trackID;
    }

    public void setTrackID(int trackID) {
        this.trackID = trackID;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        // Unlike Favorite, the row ID is included in the values.
        contentValues.put("ID", ID);
        contentValues.put("TrackID", trackID);
        contentValues.put("Name", name);
        // Stored as 1 or 0, and setContent treats only 1 as true.
        contentValues.put("Uploaded", uploaded ? 1 : 0);
        contentValues.put("File", file);
        // For example, a Date 1500 ms after the epoch is stored as 1500 and rebuilt by setContent
        // with new Date(1500).
        contentValues.put("createdOnMillis", createdOn.getTime());
        contentValues.put("Latitude", latitude);
        contentValues.put("Longitude", longitude);
        contentValues.put("Description", description);

        return contentValues;
    }

    @Override
    public void setContent(ContentValues contentValues) {
        ID = contentValues.getAsInteger("ID");
        trackID = contentValues.getAsInteger("TrackID");
        name = contentValues.getAsString("Name");
        // Any value other than 1, such as 0 or 2, reads as not uploaded, and a missing key fails
        // on unboxing.
        uploaded = contentValues.getAsInteger("Uploaded") == 1;
        file = contentValues.getAsString("File");
        createdOn = new Date(contentValues.getAsLong("createdOnMillis"));
        // Coordinates are written as doubles but read back as strings and parsed, so each key must
        // hold a numeric value.
        longitude = Double.parseDouble(contentValues.getAsString("Longitude"));
        latitude = Double.parseDouble(contentValues.getAsString("Latitude"));
        description = contentValues.getAsString("Description");
    }

    @Override
    public String toString() {
        return "Moment{" +
                "ID=" + ID +
                ", trackID=" + trackID +
                ", name='" + name + '\'' +
                ", uploaded=" + uploaded +
                ", file='" + file + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", description='" + description + '\'' +
                ", createdOn=" + createdOn +
                '}';
    }
}
