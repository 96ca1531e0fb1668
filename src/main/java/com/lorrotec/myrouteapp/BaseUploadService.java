/*
 * Runs on IntentService's worker thread, handling one intent at a time. After a connectivity
 * check, it sends each track that getTracksToUpload returns, with its trackpoints and locations. A
 * track is marked uploaded, with the server's track ID, only when the reply status is "success".
 * Moments are sent after the tracks; each one looks up its track again through findTrack to read
 * the server ID, and its picture is read from disk and Base64-encoded. Anything not marked
 * uploaded stays in the database.
 */
package com.lorrotec.myrouteapp;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lorrotec.myrouteapp.api.incoming.TrackUploadResponse;
import com.lorrotec.myrouteapp.api.outgoing.MomentUploadMessage;
import com.lorrotec.myrouteapp.api.outgoing.TrackUploadMessage;
import com.lorrotec.myrouteapp.objects.Moment;
import com.lorrotec.myrouteapp.objects.TrackLocal;

import java.io.IOException;
import java.io.RandomAccessFile;

import database.RouteDatabase;
import prefs.ConfigProvider;
import prefs.NetworkMonitor;
import prefs.UserPreferences;
import repository.TripRepository;
import server.ServerApi;

/**
 * Uploads what waits in the database: each finished track that is not uploaded (with its
 * trackpoints and locations), whose server ID it then stores, and after it the moments of the
 * uploaded tracks. Without a network it sends nothing; whatever the server does not accept stays
 * queued for the next run.
 */
public abstract class BaseUploadService extends IntentService {

    private static final String TAG = "UploadService";

    UserPreferences preferenceStore;
    ConfigProvider configProvider;
    NetworkMonitor networkMonitor;
    TripRepository tripRepository;
    ServerApi apiClient;

    public BaseUploadService() {
        // Names the worker thread.
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returning here marks nothing, so a later intent sends everything again.
        if (!networkMonitor.isConnected()) {
            return;
        }
        RouteDatabase db = tripRepository.getDatabase();
        // The try is per track: a track that cannot be serialized is logged and skipped, and the
        // remaining tracks are still sent.
        for (TrackLocal track : db.getTracksToUpload()) {
            try {
                TrackUploadResponse reply = apiClient.uploadTrack(new TrackUploadMessage(track.getName(),
                        track.getServerRouteID(), db.getTrackpoints(track.getLocalID()),
                        db.getLocations(track.getLocalID()), track.getPrivacy(), track.getMode(),
                        track.getRecommended(), track.getCreatedOn(), track.getLastUpdated()));
                // A null reply or any other status leaves the track queued.
                if (reply != null && "success".equals(reply.getStatus())) {
                    db.setTrackUploaded(track.getLocalID(), reply.getServerTrackID());
                }
            } catch (JsonProcessingException e) {
                Log.w(TAG, "Cannot write " + track, e);
            }
        }
        for (Moment moment : db.getMomentsToUpload()) {
            TrackLocal track = db.findTrack(moment.getTrackID());
            // The picture is null when the moment has no file or the file cannot be read, and it
            // is sent that way.
            TrackUploadResponse reply = apiClient.uploadMoment(new MomentUploadMessage(track.getServerID(),
                    moment.getName(), readFile(moment.getFile()), moment.getCreatedOn(),
                    moment.getDescription(), moment.getLatitude(), moment.getLongitude()));
            if (reply != null && "success".equals(reply.getStatus())) {
                // As with tracks, only a "success" reply takes the moment off the queue.
                db.setMomentUploaded(moment.getID());
            }
        }
    }

    /** The moment's picture as Base64 text, or null when it has none. */
    private static String readFile(String path) {
        if (path == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Reads the whole file into memory in one array sized by its length.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            // NO_WRAP produces a single line with no inserted newlines.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure is logged, and the moment goes out without a picture.
            Log.w(TAG, "Cannot read " + path, e);
            return null;
        }
    }
}
