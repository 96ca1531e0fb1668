package x1;

import android.content.Context;

import com.lorrotec.myrouteapp.TrackingService_;
import com.lorrotec.myrouteapp.UploadService_;
import com.lorrotec.myrouteapp.objects.Location;
import com.lorrotec.myrouteapp.objects.Moment;
import com.lorrotec.myrouteapp.objects.Route;
import com.lorrotec.myrouteapp.objects.TrackLocal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import database.RouteDatabase;
import prefs.UserPreferences;
import repository.TripRepository;

/**
 * The navigation screen's current track: starts it in the database and has TrackingService_
 * record it, pauses and resumes the recording, finishes it (which queues it for UploadService_),
 * and stores the moments and rally checkpoints taken on it. A track that is not finished when the
 * screen opens again (after a turn of the device, or from the main menu) is still the current one.
 */
public class TripStore {

    private final Context context;
    private int trackId = -1;
    private boolean paused;

    private TripStore(Context context) {
        this.context = context;
        TrackLocal open = database().findOpenTrack();
        if (open != null) {
            trackId = open.getLocalID();
            paused = database().isTrackPaused(trackId);
        }
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static TripStore create(Context context, Object rootFragment) {
        return new TripStore(context.getApplicationContext());
    }

    public boolean hasTrack() {
        return trackId != -1;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The current track's local ID, -1 when there is none. */
    public int getTrackId() {
        return trackId;
    }

    public void startTrack(String name, Route.Mode mode) {
        TrackLocal track = new TrackLocal();
        track.setName(name);
        track.setMode(mode.ordinal());
        track.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        trackId = database().insertTrack(track);
        resumeTrack();
    }

    public void pauseTrack() {
        paused = true;
        database().setTrackPaused(trackId, true);
        TrackingService_.createIntentBuilder(context).stop();
    }

    public void resumeTrack() {
        paused = false;
        database().setTrackPaused(trackId, false);
        TrackingService_.createIntentBuilder(context).extra(TrackingService_.EXTRA_TRACK_ID, trackId).start();
    }

    /**
     * Ends the recording and queues the track for upload, shared when the user shares completed
     * tracks; there is no current track after it.
     */
    public void finishTrack() {
        TrackingService_.createIntentBuilder(context).stop();
        database().completeTrack(trackId, new UserPreferences(context).shareCompletedTracks().get());
        UploadService_.createIntentBuilder(context).start();
        trackId = -1;
        paused = false;
    }

    public void addMoment(String name, android.location.Location at) {
        Moment moment = new Moment();
        moment.setTrackID(trackId);
        moment.setName(name);
        moment.setCreatedOn(new Date());
        moment.setLatitude(at.getLatitude());
        moment.setLongitude(at.getLongitude());
        database().insertMoment(moment);
    }

    /** A rally checkpoint is a named location of the track, sent with it on upload. */
    public void addCheckpoint(String name, android.location.Location at) {
        Location location = new Location();
        location.setTrackID(trackId);
        location.setName(name);
        location.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        location.setLatitude(at.getLatitude());
        location.setLongitude(at.getLongitude());
        database().insertLocation(location);
    }

    private RouteDatabase database() {
        return TripRepository.getDatabase(context);
    }
}
