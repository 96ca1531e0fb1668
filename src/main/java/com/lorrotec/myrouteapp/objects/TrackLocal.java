/*
 * Represents one row of the local Track table, whose schema is TABLE_CREATION. setContent fills
 * the object from a row's ContentValues, and toContentValues writes it back, adding the local ID
 * to the parent's keys. The downloaded flag, the uploaded flag and the local ID are added to the
 * shared state and take part in equals and hashCode.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

public class TrackLocal extends Track {

    /**
     * RouteID, Completed and Paused are columns that no method here reads or writes. Paused takes
     * its default of 1 on insert. In SQLite, ID as INTEGER PRIMARY KEY aliases the rowid.
     */
    public static final String TABLE_CREATION="CREATE TABLE Track (" +
            "ID INTEGER PRIMARY KEY, " +
            "ServerID INTEGER, " +
            "ServerRouteID INTEGER, " +
            "Name VARCHAR(255), " +
            "CreatedOn VARCHAR(255), " +
            "LastUpdated VARCHAR(255), " +
            "RouteID INTEGER, " +
            "Privacy INTEGER, " +
            "Downloaded TINYINT, " +
            "Uploaded TINYINT, " +
            "Completed TINYINT, " +
            "Recommended TINYINT, " +
            "Paused TINYINT DEFAULT 1, " +
            "Mode INTEGER" +
            ")";

    boolean downloaded;
    int localID;
    boolean uploaded;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent checks the class and all shared fields before the local ones are compared
        // here.
        if(!super.equals(o)) return false;
        TrackLocal that = (TrackLocal) o;

        if (downloaded != that.downloaded) return false;
        if (uploaded != that.uploaded) return false;
        // True only when the local IDs also match.
        return (localID != that.localID)?false:true;

    }

    @Override
    public int getLocalID() {
        return localID;
    }

    @Override
    public int hashCode() {
        // Extends the parent's hash with the three local fields, the same ones equals adds.
        int result = super.hashCode();
        result = 31 * result + (downloaded ? 1 : 0);
        result = 31 * result + (uploaded ? 1 : 0);
        result = 31 * result + localID;
        return result;
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public boolean isRecommended() {
        // Only the stored value 1 counts as recommended; 0, or any other value such as 2, reads as
        // false.
        return recommended==1;
    }

    @Override
    public boolean isUploaded() {
        return uploaded;
    }

    @Override
    public void setContent(ContentValues cv) {
        // Every integer key read here except Mode must be present and non-null, since it is
        // unboxed into a primitive.
        downloaded = cv.getAsInteger("Downloaded")==1;
        name = cv.getAsString("Name");
        // The row's primary key becomes localID, and toContentValues writes it back under the same
        // ID key.
        localID = cv.getAsInteger("ID");
        uploaded = cv.getAsInteger("Uploaded")==1;
        mode = cv.getAsInteger("Mode");
        recommended = cv.getAsInteger("Recommended");
        privacy = cv.getAsInteger("Privacy");
        createdOn = cv.getAsString("CreatedOn");
        lastUpdated = cv.getAsString("LastUpdated");
        serverID = cv.getAsInteger("ServerID");
        serverRouteID = cv.getAsInteger("ServerRouteID");
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setLocalID(int localID) {
        this.localID = localID;
    }

    public void setRecommended(boolean recommended) {
        // Stores the boolean in the 1/0 form that isRecommended and the Recommended column expect.
        this.recommended = recommended?1:0;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean shouldBeKept() {
        // True for any nonzero server ID. A track that was never given one keeps the default 0 and
        // returns false.
        return serverID != 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        // Because of this key, a row written from this object carries its local ID as the primary
        // key.
        cv.put("ID", localID);
        return cv;
    }

    @Override
    public String toString() {
        return "Track[LocalID="+localID+", name="+ getName() +"]";
    }
}
