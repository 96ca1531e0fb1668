package repository;

import android.content.Context;

import com.lorrotec.myrouteapp.objects.Trackpoint;

import database.RouteDatabase;

/**
 * The app's one route and track store: holds the database that every screen and service shares
 * and turns location fixes into a track's trackpoints.
 */
public class TripRepository {

    private static TripRepository instance;

    private final Context context;
    private final RouteDatabase database;

    private TripRepository(Context context) {
        this.context = context;
        database = new RouteDatabase(context);
    }

    /** The repository of this application (a new one when the application changed). */
    public static synchronized TripRepository getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TripRepository(application);
        }
        return instance;
    }

    public static RouteDatabase getDatabase(Context context) {
        return getInstance(context).database;
    }

    public RouteDatabase getDatabase() {
        return database;
    }

    /**
     * Stores a location fix as a trackpoint of the track; start marks the first fix of a
     * recording.
     */
    public void addTrackpoint(int trackId, android.location.Location fix, boolean start) {
        Trackpoint trackpoint = new Trackpoint();
        trackpoint.setTrackID(trackId);
        trackpoint.setStart(start);
        trackpoint.setLatitude(fix.getLatitude());
        trackpoint.setLongitude(fix.getLongitude());
        trackpoint.setAltitude(fix.hasAltitude() ? fix.getAltitude() : null);
        trackpoint.setSpeed(fix.getSpeed());
        trackpoint.setDateCreatedMillis(fix.getTime());
        database.insertTrackpoint(trackpoint);
    }
}
