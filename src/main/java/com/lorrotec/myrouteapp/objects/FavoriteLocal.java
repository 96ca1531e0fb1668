/*
 * Favorite as stored locally, adding the row ID and a settable status that replaces the base
 * class's fixed NORMAL.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

public class FavoriteLocal extends Favorite {

    public static final String TABLE_CREATION =
            "CREATE TABLE Favorite (" +
                    "ID INTEGER PRIMARY KEY, " +
                    "ServerID INTEGER, " +
                    "Name VARCHAR(255), " +
                    "Longitude DECIMAL, " +
                    "Latitude DECIMAL, " +
                    "Created_on VARCHAR(255), " +
                    "Status INTEGER" +
                    ")";

    //DATABASE
    int ID;
    /**
     * Null until it is set or loaded from a row.
     */
    Status status;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * The inherited toContentValues writes no ID, yet this expects both ID and Status keys; Status
     * is used as an ordinal index, so 2 yields CHANGED and any value above 2 throws.
     */
    @Override
    public void setContent(ContentValues contentValues) {
        super.setContent(contentValues);
        ID = contentValues.getAsInteger("ID");
        status = Status.values()[contentValues.getAsInteger("Status")];
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = Status.values()[status];
    }
}
