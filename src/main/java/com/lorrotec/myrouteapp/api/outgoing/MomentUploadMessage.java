/*
 * Assembles the fields for uploading a moment attached to a track, logging them before the moment
 * itself is added.
 */
package com.lorrotec.myrouteapp.api.outgoing;

import android.util.Log;

import java.sql.Timestamp;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class MomentUploadMessage extends LinkedMultiValueMap<String, String> {

    public MomentUploadMessage(int track, String name, String moment, Date createdOn, String description, Double lat, Double lon) {

        super();

        add("name", name);
        add("track", String.valueOf(track));
        // createdOn must be non-null, and Timestamp.toString renders it in the form yyyy-mm-dd
        // hh:mm:ss.fffffffff.
        add("created_on", new Timestamp(createdOn.getTime()).toString());
        add("description", description);
        // A null lat or lon becomes the text "null".
        add("latitude", String.valueOf(lat));
        add("longitude", String.valueOf(lon));
        // This runs before "moment" is added, so the log line never contains that value.
        Log.i("MomentUploadMessage",  "Moment upload: " + this.toString());
        add("moment", moment);

    }

}
