/*
 * Holds the fields that every track shares, whether it is a locally stored track or one received
 * from the server. Jackson maps server JSON keys onto the fields through their annotations, and
 * toContentValues turns them into a database row. Subclasses supply the downloaded, uploaded and
 * recommended flags and the local ID. toContentValues calls those abstract methods, so the row it
 * builds depends on the subclass. equals and hashCode use the same nine fields, so two equal
 * tracks always hash alike.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys that map to no field are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Track implements Databasable {

    @JsonProperty(value = "ID")
    int serverID;
    /**
     * Stays -1 when the JSON has no RouteID key, because Jackson leaves the initializer's value in
     * place.
     */
    @JsonProperty(value = "RouteID", required = false)
    int serverRouteID = -1;
    @JsonProperty(value = "UserID")
    int userID;
    @JsonProperty(value = "Name")
    String name;
    /**
     * Boxed so JSON may leave it null; equals, hashCode and toContentValues all accept a null
     * mode, and getMode reads it as 0 (DRIVE).
     */
    @JsonProperty(value = "Mode")
    Integer mode;
    @JsonProperty(value = "Recommended")
    int recommended;
    @JsonProperty(value = "Created_on")
    String createdOn;
    @JsonProperty(value = "Last_updated")
    String lastUpdated;
    @JsonProperty(value = "Privacy")
    int privacy;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a TrackLocal and a TrackServer with
        // identical fields are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        Track track = (Track) o;

        if (serverID != track.serverID) return false;
        if (serverRouteID != track.serverRouteID) return false;
        if (userID != track.userID) return false;
        if (recommended != track.recommended) return false;
        if (privacy != track.privacy) return false;
        // Null-safe comparison: two null names count as equal, but null against non-null does not.
        if (name != null ? !name.equals(track.name) : track.name != null) return false;
        if (mode != null ? !mode.equals(track.mode) : track.mode != null) return false;
        if (createdOn != null ? !createdOn.equals(track.createdOn) : track.createdOn != null)
            return false;
        // The double negation returns true exactly when lastUpdated matches, including when both
        // are null.
        return !(lastUpdated != null ? !lastUpdated.equals(track.lastUpdated) : track.lastUpdated != null);

    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getMode() {
        return mode != null ? mode : 0;
    }

    public String getName() {
        return name;
    }

    public int getPrivacy() {
        return privacy;
    }

    public int getRecommended() {
        return recommended;
    }

    public int getServerID() {
        return serverID;
    }

    public int getServerRouteID() {
        return serverRouteID;
    }

    public int getUserID() {
        return userID;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, each multiplied in with 31, and null
        // references contribute 0. userID is part of equality but is never written by
        // toContentValues.
        int result = serverID;
        result = 31 * result + serverRouteID;
        result = 31 * result + userID;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + recommended;
        result = 31 * result + (createdOn != null ? createdOn.hashCode() : 0);
        result = 31 * result + (lastUpdated != null ? lastUpdated.hashCode() : 0);
        result = 31 * result + privacy;
        return result;
    }

    public abstract boolean isDownloaded();

    public abstract boolean isRecommended();

    public abstract boolean isUploaded();

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The int is boxed on assignment, so after any call to this method mode is no longer null.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerRouteID(int serverRouteID) {
        this.serverRouteID = serverRouteID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    @Override
    public ContentValues toContentValues() {
        // Keys match the columns of TrackLocal's Track table, and the flags become 1 or 0. Mode
        // may be put as null, userID is not written, and the local ID is added only by the
        // TrackLocal override. For example, a TrackServer always produces Downloaded 0 and
        // Uploaded 0.
        ContentValues contentValues = new ContentValues();
        contentValues.put("Name", name);
        contentValues.put("Downloaded", isDownloaded() ? 1 : 0);
        contentValues.put("Uploaded", isUploaded() ? 1 : 0);
        contentValues.put("Mode", mode);
        contentValues.put("Recommended", isRecommended() ? 1 : 0);
        contentValues.put("ServerID", getServerID());
        contentValues.put("Privacy", getPrivacy());
        contentValues.put("ServerRouteID", getServerRouteID());
        contentValues.put("CreatedOn", createdOn);
        contentValues.put("LastUpdated", lastUpdated);
        return contentValues;
    }

    @Override
    public String toString() {
        return "Track{" +
                "serverID=" + serverID +
                ", serverRouteID=" + serverRouteID +
                ", userID=" + userID +
                ", name='" + name + '\'' +
                ", mode=" + mode +
                '}';
    }

    /**
     * TrackServer throws from this method, so it may only be called on tracks that have a local
     * row.
     */
    public abstract int getLocalID();
}
