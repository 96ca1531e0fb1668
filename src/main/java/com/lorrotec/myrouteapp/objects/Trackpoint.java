/*
 * Represents one recorded position of a track, read from JSON and stored as a row of the
 * Trackpoint table. toContentValues and setContent use the same seven keys. Coordinates and
 * altitude are stored as text, and a missing altitude is written as the text null. Distance and
 * the time text live only in the object and its JSON, and the ID and Name columns are not written
 * by toContentValues.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Trackpoint implements Positionable, Serializable {

    public static final String TABLE_CREATION="CREATE TABLE Trackpoint (" +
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

    @JsonProperty(value = "start")
    boolean start;

    @JsonProperty(value = "latitude")
    double latitude;

    @JsonProperty(value = "longitude")
    double longitude;

    @JsonProperty(value = "speed")
    double speed;

    /**
     * Boxed so that a point without an altitude can hold null, which the row stores as the text
     * null.
     */
    @JsonProperty(value = "altitude")
    Double altitude;

    /**
     * The value is read as-is and used as milliseconds by getDateCreated. TrackpointServer instead
     * multiplies its Timestamp by 1000.
     */
    @JsonProperty(value= "Timestamp")
    long dateCreatedMillis;

    @JsonProperty(value = "time", required = false)
    String danielTime;

    @JsonProperty(value = "distance")
    double distance = 0;

    int trackID;

    public Double getAltitude() {
        return altitude;
    }

    public String getDanielTime() {
        return danielTime;
    }

    public Date getDateCreated() {
        // Builds a new Date on each call, so changing the returned object leaves the point
        // unchanged.
        return new Date(dateCreatedMillis);
    }

    public long getDateCreatedMillis() {
        return dateCreatedMillis;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public int getTrackID() {
        return trackID;
    }

    public boolean isStart() {
        return start;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setContent(ContentValues cv)
    {
        // Start is stored as 1 or 0, and any other value reads as false. Start, Speed, Created and
        // TrackID must be present and non-null, because they are unboxed into primitives.
        start = cv.getAsInteger("Start")==1;
        speed = cv.getAsDouble("Speed");
        // The text was written with Double.toString, and parsing it back gives exactly the same
        // double.
        longitude = Double.parseDouble(cv.getAsString("Longitude"));
        latitude = Double.parseDouble(cv.getAsString("Latitude"));
        String alt = cv.getAsString("Altitude");
        // The Altitude key must be present, since calling equals on a null string would throw. The
        // literal text null maps back to a null altitude.
        altitude = alt.equals("null")?null : Double.parseDouble(alt);
        dateCreatedMillis = cv.getAsLong("Created");
        trackID = cv.getAsInteger("TrackID");
    }

    public void setDanielTime(String danielTime) {
        this.danielTime = danielTime;
    }

    public void setDateCreatedMillis(long dateCreatedMillis) {
        this.dateCreatedMillis = dateCreatedMillis;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setTrackID(int trackID) {
        this.trackID = trackID;
    }

    public ContentValues toContentValues()
    {
        // distance and danielTime are not written, so a point read back with setContent keeps
        // distance 0 and a null time.
        ContentValues cv= new ContentValues();
        cv.put("Start", start?1:0);
        cv.put("Speed", speed);
        cv.put("Longitude", Double.toString(longitude));
        cv.put("Latitude", Double.toString(latitude));
        // A null altitude becomes the text null, which setContent checks for; 12.5 is stored as
        // "12.5".
        cv.put("Altitude", altitude == null?"null":Double.toString(altitude));
        cv.put("Created", dateCreatedMillis);
        cv.put("TrackID", trackID);
        return cv;
    }

    @Override
    public String toString() {
        return "Trackpoint{" +
                "start=" + start +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", dateCreatedMillis=" + dateCreatedMillis +
                ", danielTime='" + danielTime + '\'' +
                ", distance=" + distance +
                ", trackID=" + trackID +
                '}';
    }
}
