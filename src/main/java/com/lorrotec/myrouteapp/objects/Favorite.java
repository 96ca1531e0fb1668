/*
 * Holds a saved place with a name, coordinates and server metadata, bound to JSON by Jackson and
 * copied to and from ContentValues for the local Favorite table. The JSON ID becomes serverID,
 * which is written to the ServerID column, and equals and hashCode rest on that value alone. This
 * class reports every favorite as NORMAL, and a subclass can override getStatus to mark new or
 * changed ones.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorite implements Positionable, Databasable, Serializable {

    public enum Status {
        NORMAL,
        NEW,
        CHANGED
    }

    @JsonProperty("ID")
    int serverID;
    @JsonProperty("Name")
    String name;
    @JsonProperty("Longitude")
    double longitude;
    @JsonProperty("Latitude")
    double latitude;
    @JsonProperty("Created_on")
    String dateCreated;
    @JsonProperty("UserID")
    int userID;
    @JsonProperty("Last_updated")
    String lastUpdated;


    public Favorite() {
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

    public String getDateCreated() {
        return dateCreated;
    }

    public int getUserID() {
        return userID;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Fixed at NORMAL here, so toContentValues on a plain Favorite always writes Status 0.
     */
    public Status getStatus() {
        return Status.NORMAL;
    }

    /**
     * True for NEW or CHANGED and false for NORMAL; with this class's getStatus it is always
     * false.
     */
    public boolean shouldBeKept() {
        return getStatus().equals(Status.NORMAL) == false;
    }

    /**
     * Two favorites with the same serverID are equal even if every other field differs, for
     * example two that both have serverID 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Favorite)) return false;

        Favorite favorite = (Favorite) o;

        if (serverID != favorite.serverID) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return serverID;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("Longitude", longitude);
        contentValues.put("Latitude", latitude);
        contentValues.put("Name", name);
        contentValues.put("Created_on", dateCreated);
        contentValues.put("ServerID", serverID);
        // Stores the ordinal: NORMAL 0, NEW 1, CHANGED 2.
        contentValues.put("Status", getStatus().ordinal());

        return contentValues;
    }

    /**
     * Reads neither a local ID nor Status, and each numeric key must be present because the Double
     * and Integer results are unboxed.
     */
    @Override
    public void setContent(ContentValues contentValues) {
        longitude = contentValues.getAsDouble("Longitude");
        latitude = contentValues.getAsDouble("Latitude");
        name = contentValues.getAsString("Name");
        dateCreated = contentValues.getAsString("Created_on");
        serverID = contentValues.getAsInteger("ServerID");
    }
}
