package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrotec.myrouteapp.objects.ActivityTrackLocal;
import com.lorrotec.myrouteapp.objects.ActivityTrackPoint;
import com.lorrotec.myrouteapp.objects.Favorite;
import com.lorrotec.myrouteapp.objects.FavoriteLocal;
import com.lorrotec.myrouteapp.objects.Location;
import com.lorrotec.myrouteapp.objects.Moment;
import com.lorrotec.myrouteapp.objects.Route;
import com.lorrotec.myrouteapp.objects.RouteLocal;
import com.lorrotec.myrouteapp.objects.RouteWaypoint;
import com.lorrotec.myrouteapp.objects.Track;
import com.lorrotec.myrouteapp.objects.TrackLocal;
import com.lorrotec.myrouteapp.objects.TrackServer;
import com.lorrotec.myrouteapp.objects.Trackpoint;
import com.lorrotec.myrouteapp.objects.TrackpointServer;
import com.lorrotec.myrouteapp.objects.Waypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The app's SQLite database over the TABLE_CREATION schemas of the objects package: routes with
 * their waypoints, tracks with their trackpoints, moments and locations, and favorites. Rows are
 * read into ContentValues, each column as the type it was stored with, and handed to each object's
 * setContent.
 */
public class RouteDatabase extends SQLiteOpenHelper {

    public static final String NAME = "routes.db";
    private static final int VERSION = 1;

    public RouteDatabase(Context context) {
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String schema : new String[]{RouteLocal.TABLE_CREATION, Waypoint.TABLE_CREATION,
                TrackLocal.TABLE_CREATION, Trackpoint.TABLE_CREATION, Moment.TABLE_CREATION,
                Location.TABLE_CREATION, FavoriteLocal.TABLE_CREATION,
                ActivityTrackLocal.TABLE_CREATION, ActivityTrackPoint.TABLE_CREATION}) {
            db.execSQL(schema);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //
    // Routes and waypoints
    //

    /** Stores a route by its (server) ID, with its waypoints when it carries them. */
    public void insertRoute(Route route) {
        getWritableDatabase().insertOrThrow("Route", null, route.toContentValues());
        if (route instanceof RouteWaypoint && ((RouteWaypoint) route).getWaypoints() != null) {
            for (Waypoint waypoint : ((RouteWaypoint) route).getWaypoints()) {
                waypoint.setRouteID(route.getID());
                getWritableDatabase().insertOrThrow("Waypoint", null, waypoint.toContentValues());
            }
        }
    }

    public void updateRoute(Route route) {
        getWritableDatabase().update("Route", route.toContentValues(), "ID = ?", args(route.getID()));
    }

    /** Deletes the route and its waypoints. */
    public void deleteRoute(Route route) {
        getWritableDatabase().delete("Waypoint", "RouteID = ?", args(route.getID()));
        getWritableDatabase().delete("Route", "ID = ?", args(route.getID()));
    }

    /** The stored route with this ID, or null. */
    public RouteLocal findRoute(int id) {
        return first(read("Route", "ID = ?", null, row(RouteLocal::new, RouteLocal::setContent), id));
    }

    public RouteLocal getRoute(int id) {
        return findRoute(id);
    }

    public List<RouteLocal> getLocalRoutes() {
        return read("Route", null, "Name", row(RouteLocal::new, RouteLocal::setContent));
    }

    /** The route's waypoints in their order. */
    public List<Waypoint> getWaypoints(int routeId) {
        return read("Waypoint", "RouteID = ?", "WPOrder", row(Waypoint::new, Waypoint::setContent), routeId);
    }

    //
    // Tracks and trackpoints
    //

    /**
     * Stores a track and returns its local ID; a track without a local ID gets a new one. A
     * server track's trackpoints are stored with it.
     */
    public int insertTrack(Track track) {
        ContentValues values = track.toContentValues();
        if (values.containsKey("ID") && values.getAsInteger("ID") == 0) {
            values.remove("ID");
        }
        int localId = (int) getWritableDatabase().insertOrThrow("Track", null, values);
        if (track instanceof TrackServer && ((TrackServer) track).getTrackpoints() != null) {
            for (TrackpointServer serverPoint : ((TrackServer) track).getTrackpoints()) {
                Trackpoint trackpoint = serverPoint.toTrackpoint();
                trackpoint.setTrackID(localId);
                insertTrackpoint(trackpoint);
            }
        }
        return localId;
    }

    /** Deletes the track with its trackpoints, moments and locations. */
    public void deleteTrack(Track track) {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : new String[]{"Trackpoint", "Moment", "Location"}) {
            db.delete(table, "TrackID = ?", args(track.getLocalID()));
        }
        db.delete("Track", "ID = ?", args(track.getLocalID()));
    }

    /** The track with this local ID, or null. */
    public TrackLocal findTrack(int localId) {
        return first(read("Track", "ID = ?", null, row(TrackLocal::new, TrackLocal::setContent), localId));
    }

    /** The stored track with this server ID, or null. */
    public TrackLocal findTrackByServerId(int serverId) {
        return first(read("Track", "ServerID = ?", null, row(TrackLocal::new, TrackLocal::setContent), serverId));
    }

    public List<TrackLocal> getAllTracks() {
        return read("Track", null, "ID", row(TrackLocal::new, TrackLocal::setContent));
    }

    /** Marks the track finished, which queues it for upload, shared on the web site or not. */
    public void completeTrack(int localId, boolean shared) {
        ContentValues values = new ContentValues();
        values.put("Completed", 1);
        values.put("Privacy", shared ? 1 : 0);
        getWritableDatabase().update("Track", values, "ID = ?", args(localId));
    }

    /** The newest track recorded here (no server ID) that is not finished yet, or null. */
    public TrackLocal findOpenTrack() {
        return first(read("Track", "(Completed IS NULL OR Completed = 0) AND ServerID = 0", "ID DESC",
                row(TrackLocal::new, TrackLocal::setContent)));
    }

    /** Records whether the track's recording is paused. */
    public void setTrackPaused(int localId, boolean paused) {
        ContentValues values = new ContentValues();
        values.put("Paused", paused ? 1 : 0);
        getWritableDatabase().update("Track", values, "ID = ?", args(localId));
    }

    /** Whether the track's recording is paused; a new track counts as paused until it records. */
    public boolean isTrackPaused(int localId) {
        return Boolean.TRUE.equals(first(read("Track", "ID = ?", null, cv -> cv.getAsInteger("Paused") == 1, localId)));
    }

    /** Finished tracks that are not uploaded yet, oldest first. */
    public List<TrackLocal> getTracksToUpload() {
        return read("Track", "Completed = 1 AND Uploaded = 0", "ID", row(TrackLocal::new, TrackLocal::setContent));
    }

    /** Records the upload: the track is uploaded and known on the server by serverId. */
    public void setTrackUploaded(int localId, int serverId) {
        ContentValues values = new ContentValues();
        values.put("Uploaded", 1);
        values.put("ServerID", serverId);
        getWritableDatabase().update("Track", values, "ID = ?", args(localId));
    }

    public void insertTrackpoint(Trackpoint trackpoint) {
        getWritableDatabase().insertOrThrow("Trackpoint", null, trackpoint.toContentValues());
    }

    /** The track's trackpoints in the order they were recorded. */
    public List<Trackpoint> getTrackpoints(int trackId) {
        return read("Trackpoint", "TrackID = ?", "Created, ID", row(Trackpoint::new, Trackpoint::setContent), trackId);
    }

    //
    // Moments and locations
    //

    /** Stores a moment and returns its ID; a moment without an ID gets a new one. */
    public int insertMoment(Moment moment) {
        ContentValues values = moment.toContentValues();
        if (values.getAsInteger("ID") == 0) {
            values.remove("ID");
        }
        return (int) getWritableDatabase().insertOrThrow("Moment", null, values);
    }

    public List<Moment> getMoments(int trackId) {
        return read("Moment", "TrackID = ?", "createdOnMillis", row(Moment::new, Moment::setContent), trackId);
    }

    /** Moments not uploaded yet whose track is already uploaded. */
    public List<Moment> getMomentsToUpload() {
        return read("Moment", "Uploaded = 0 AND TrackID IN (SELECT ID FROM Track WHERE Uploaded = 1)",
                "ID", row(Moment::new, Moment::setContent));
    }

    public void setMomentUploaded(int id) {
        ContentValues values = new ContentValues();
        values.put("Uploaded", 1);
        getWritableDatabase().update("Moment", values, "ID = ?", args(id));
    }

    public void insertLocation(Location location) {
        getWritableDatabase().insertOrThrow("Location", null, location.toContentValues());
    }

    public List<Location> getLocations(int trackId) {
        return read("Location", "TrackID = ?", "ID", row(Location::new, Location::setContent), trackId);
    }

    //
    // Favorites
    //

    public void insertFavorite(Favorite favorite) {
        getWritableDatabase().insertOrThrow("Favorite", null, favorite.toContentValues());
    }

    //
    // Helpers
    //

    private <T> List<T> read(String table, String where, String orderBy, Function<ContentValues, T> make,
                             Object... whereArgs) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, null, where, args(whereArgs), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(make.apply(values(cursor)));
            }
        }
        return list;
    }

    /** The cursor's row, each column as its stored type, so a real number keeps every digit. */
    private static ContentValues values(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(column, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(column, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(column, cursor.getString(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    values.put(column, cursor.getBlob(i));
                    break;
                default:
                    values.putNull(column);
            }
        }
        return values;
    }

    /** Makes one object per row: a new object filled through its setContent. */
    private static <T> Function<ContentValues, T> row(Supplier<T> create, BiConsumer<T, ContentValues> setContent) {
        return values -> {
            T object = create.get();
            setContent.accept(object, values);
            return object;
        };
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings.length == 0 ? null : strings;
    }
}
