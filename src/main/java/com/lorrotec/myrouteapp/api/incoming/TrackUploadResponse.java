/*
 * Reads the reply to a track upload: status, the server-assigned track ID, and optional error and
 * updated strings.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackUploadResponse {

    @JsonProperty
    String status;

    /**
     * The server sends the new track's ID under the key "track", and if that key is missing the
     * field stays 0.
     */
    @JsonProperty(value = "track")
    int serverTrackID;

    /**
     * Both this and updated are optional text fields that stay null unless the reply includes
     * them.
     */
    @JsonProperty(required = false)
    String error;

    @JsonProperty(required = false)
    String updated;

    public String getError() {
        return error;
    }

    public int getServerTrackID() {
        return serverTrackID;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated() {
        return updated;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setServerTrackID(int serverTrackID) {
        this.serverTrackID = serverTrackID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }


}
