/*
 * Represents a track as received from the server, carrying its trackpoints from the JSON. It has
 * no local row, so getLocalID and setContent throw UnsupportedOperationException. It reports
 * itself as neither downloaded nor uploaded.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class TrackServer extends Track implements Serializable {

    /**
     * The JSON key is the field name itself; the list is null when the key is absent.
     */
    @JsonProperty(required = false)
    List<TrackpointServer> trackpoints;

    @Override
    public int getLocalID() {
        throw new UnsupportedOperationException("A server object has no local ID");
    }

    public List<TrackpointServer> getTrackpoints() {
        return trackpoints;
    }

    @Override
    public boolean isRecommended() {
        // Only 1 reads as recommended, the same rule TrackLocal applies.
        return recommended == 1;
    }

    @Override
    public void setContent(ContentValues contentValues) {
        throw new UnsupportedOperationException("A server object cannot have it's contents set");
    }

    public void setTrackpoints(List<TrackpointServer> trackpoints) {
        this.trackpoints = trackpoints;
    }

    @Override
    public String toString() {
        return "TrackServer{" +
                "trackpoints=" + trackpoints +
                "} " + super.toString();
    }

    @Override
    public boolean isDownloaded() {
        // Together with isUploaded, this makes toContentValues write 0 for both flags.
        return false;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
