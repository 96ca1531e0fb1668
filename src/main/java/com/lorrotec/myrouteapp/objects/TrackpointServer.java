/*
 * Represents a trackpoint in the server's JSON form, with capitalised keys, an integer start flag
 * and a timestamp in seconds. toTrackpoint converts it to the Trackpoint used by the rest of the
 * code.
 */
package com.lorrotec.myrouteapp.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackpointServer implements Serializable {

    @JsonProperty(value = "TrackID")
    int trackID;

    @JsonProperty(value = "Start")
    int start;

    @JsonProperty(value = "Latitude")
    double latitude;

    @JsonProperty(value = "Longitude")
    double longitude;

    @JsonProperty(value = "Speed")
    double speed;

    @JsonProperty(value = "Altitude")
    Double altitude;

    @JsonProperty(value = "Distance")
    double distance;

    /**
     * Seconds; toTrackpoint scales this to milliseconds.
     */
    @JsonProperty(value = "Timestamp")
    long timestampSeconds;

    public Trackpoint toTrackpoint()
    {
        // trackID and distance are not copied, so the result keeps trackID 0 and distance 0 until
        // they are set. Start 1 becomes true and any other value false. A timestamp of 1,000
        // seconds becomes 1,000,000 milliseconds.
        Trackpoint trackpoint = new Trackpoint();
        trackpoint.setLongitude(longitude);
        trackpoint.setLatitude(latitude);
        trackpoint.setSpeed(speed);
        trackpoint.setAltitude(altitude);
        trackpoint.setStart(start == 1);
        trackpoint.setDateCreatedMillis(timestampSeconds*1000);
        return trackpoint;
    }
}
