/*
 * Loads the trackpoints of trackId once and works out all the statistics in a single pass. The
 * distance is summed over consecutive pairs of points, and the altitude range is taken over the
 * points that have an altitude. The first and last points give the begin and end. The results are
 * converted to miles or kilometres by the user's unit and written into the StatisticsRow views,
 * while setActivityTrackOrTitle sets the toolbar title on its own.
 */
package com.lorrotec.myrouteapp;

import android.location.Location;
import android.text.format.DateUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.myrouteapp.objects.TrackLocal;
import com.lorrotec.myrouteapp.objects.Trackpoint;
import com.lorrotec.myrouteapp.widget.StatisticsRow;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import repository.TripRepository;
import repository.UserRepository;

/**
 * The statistics of the track trackId, worked out from its trackpoints: average speed, lowest and
 * highest altitude, begin and end time, time spent and distance, in the user's distance unit.
 */
public abstract class BaseStatisticsActivity extends AppCompatActivity {

    /**
     * This is the international mile; kilometres divide by 1000 instead.
     */
    private static final double METERS_PER_MILE = 1609.344;

    UserRepository userRepository;
    TripRepository tripRepository;

    int trackId;
    /**
     * Chooses where setActivityTrackOrTitle takes the title from; the statistics are loaded by
     * trackId either way.
     */
    boolean activityTrack;

    Toolbar toolbar;
    StatisticsRow avgSpeed;
    StatisticsRow minHeight;
    StatisticsRow maxHeight;
    StatisticsRow beginTime;
    StatisticsRow endTime;
    StatisticsRow timeSpent;
    StatisticsRow distance;

    /** The title is the track's name, or the activity's title for an activity track. */
    void setActivityTrackOrTitle() {
        setSupportActionBar(toolbar);
        if (activityTrack) {
            setTitle(userRepository.getRallyTitle());
        } else {
            TrackLocal track = tripRepository.getDatabase().findTrack(trackId);
            // An unknown trackId leaves the title unchanged.
            if (track != null) {
                setTitle(track.getName());
            }
        }
    }

    /** Fills the rows from the track's trackpoints; a track without any keeps the rows' "-". */
    void loadStatistics() {
        List<Trackpoint> points = tripRepository.getDatabase().getTrackpoints(trackId);
        if (points.isEmpty()) {
            return;
        }
        double meters = 0;
        // These stay null until a point with an altitude appears. If none has one, the altitude
        // rows are left untouched.
        Double lowest = null;
        Double highest = null;
        // Output array for distanceBetween, reused for every pair; result[0] receives the distance
        // in metres.
        float[] result = new float[1];
        for (int i = 0; i < points.size(); i++) {
            Trackpoint point = points.get(i);
            // The first point has no predecessor, so it adds no distance.
            if (i > 0) {
                Trackpoint previous = points.get(i - 1);
                Location.distanceBetween(previous.getLatitude(), previous.getLongitude(),
                        point.getLatitude(), point.getLongitude(), result);
                // For example, three points 100 m and 250 m apart add up to 350 m.
                meters += result[0];
            }
            Double altitude = point.getAltitude();
            if (altitude != null) {
                lowest = lowest == null ? altitude : Math.min(lowest, altitude);
                highest = highest == null ? altitude : Math.max(highest, altitude);
            }
        }
        long begin = points.get(0).getDateCreatedMillis();
        long end = points.get(points.size() - 1).getDateCreatedMillis();
        // Converts milliseconds to hours, for example 5,400,000 ms gives 1.5 h.
        double hours = (end - begin) / 3_600_000.0;
        boolean miles = "mi".equals(userRepository.getDistanceUnit());
        // For example, 3218.688 m in miles gives 2.0.
        double units = meters / (miles ? METERS_PER_MILE : 1000);

        // Times are formatted in 24-hour form in the device's default locale and time zone.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        avgSpeed.setValue(getString(miles ? R.string.statistics_speed_mi : R.string.statistics_speed_km,
                hours > 0 ? units / hours : 0));
        if (lowest != null) {
            minHeight.setValue(getString(R.string.statistics_altitude, lowest));
            // highest is set whenever lowest is, because both change at the same point.
            maxHeight.setValue(getString(R.string.statistics_altitude, highest));
        }
        beginTime.setValue(time.format(points.get(0).getDateCreated()));
        endTime.setValue(time.format(points.get(points.size() - 1).getDateCreated()));
        // formatElapsedTime takes seconds: 5,400,000 ms becomes 5400 s and shows as 1:30:00.
        timeSpent.setValue(DateUtils.formatElapsedTime((end - begin) / 1000));
        distance.setValue(getString(miles ? R.string.statistics_distance_mi : R.string.statistics_distance_km, units));
    }
}
