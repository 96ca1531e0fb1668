/*
 * Carries one track returned by the server together with its status, bound by Jackson with unknown
 * keys ignored. It also implements Serializable, so it can pass through Java serialization as long
 * as the TrackServer it holds is serializable too.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.TrackServer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackResponse implements Serializable {

    @JsonProperty
    String status;

    @JsonProperty
    TrackServer track;

    public String getStatus() {
        return status;
    }

    public TrackServer getTrack() {
        return track;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrack(TrackServer track) {
        this.track = track;
    }


}
