/*
 * Deserializes a track listing: a status plus the tracks under "tracks", each bound to a
 * TrackServer object. Keys the class does not declare are ignored.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.TrackServer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackListResponse {

    @JsonProperty
    String status;

    /**
     * Left null when the reply carries no tracks key, while an empty JSON array gives an empty
     * list instead.
     */
    @JsonProperty
    List<TrackServer> tracks;

    public String getStatus() {
        return status;
    }

    public List<TrackServer> getTracks() {
        return tracks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTracks(List<TrackServer> tracks) {
        this.tracks = tracks;
    }

}
