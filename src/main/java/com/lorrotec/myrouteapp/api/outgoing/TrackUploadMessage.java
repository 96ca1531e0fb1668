/*
 * Builds the upload fields for a recorded track. Plain values go in as strings, while the
 * trackpoints and locations are each serialized into a pretty-printed JSON string. The finished
 * map, including both JSON strings, is then logged at debug level.
 */
package com.lorrotec.myrouteapp.api.outgoing;

import android.util.Log;

import com.lorrotec.myrouteapp.objects.Location;
import com.lorrotec.myrouteapp.objects.Trackpoint;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

public class TrackUploadMessage extends LinkedMultiValueMap<String, String> {

    private static final String TAG = "TrackUploadMessage";

    public TrackUploadMessage(String name, int route, List<Trackpoint> trackpoints, List<Location> locations, int privacy, int mode, int recommended, String created, String lastUpdated) throws JsonProcessingException {

        super();

        add("name", name);

        // A route value of -1 means there is no route, so the key is left out entirely rather than
        // sent as -1.
        if (route != -1) {
            add("route", String.valueOf(route));
        }

        add("privacy", String.valueOf(privacy));
        add("createdOn", created);
        add("lastUpdated", lastUpdated);

        // A fresh ObjectMapper is created for each message, and any serialization failure
        // propagates out of the constructor as JsonProcessingException.
        ObjectWriter w = new ObjectMapper().writer().withDefaultPrettyPrinter();

        add("trackpoints", w.writeValueAsString(trackpoints));
        add("locations", w.writeValueAsString(locations));

        add("mode", String.valueOf(mode));
        add("recommended", String.valueOf(recommended));

        Log.d(TAG, this.toString());

    }

}
