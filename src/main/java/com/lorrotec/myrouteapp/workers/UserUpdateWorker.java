/*
 * Background job that copies the logged-in user's account status, routes and tracks from the
 * server into local storage, in three stages run in that order. With no stored token it does
 * nothing and reports success. An exception in any stage ends the run with retry. The first two
 * stages also retry when the reply is missing or unsuccessful, so a later stage runs only after
 * the earlier ones succeeded. A 401 error from the status call instead posts a login notification
 * and ends with failure.
 */
package com.lorrotec.myrouteapp.workers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorrotec.myrouteapp.LoginActivity_;
import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.api.incoming.RoutesResponse;
import com.lorrotec.myrouteapp.api.incoming.TrackListResponse;
import com.lorrotec.myrouteapp.api.incoming.UserStatusResponse;
import com.lorrotec.myrouteapp.objects.Moment;
import com.lorrotec.myrouteapp.objects.Route;
import com.lorrotec.myrouteapp.objects.RouteLocal;
import com.lorrotec.myrouteapp.objects.RouteServer;
import com.lorrotec.myrouteapp.objects.Track;
import com.lorrotec.myrouteapp.objects.TrackLocal;
import com.lorrotec.myrouteapp.objects.TrackServer;

import prefs.MapPreferences;
import prefs.UserPreferences;
import enums.MapProvider;
import database.RouteDatabase;
import notification.NotificationHelper;
import repository.TripRepository;
import server.ServerApi;

import java.util.ArrayList;
import java.util.List;

public class UserUpdateWorker extends Worker {
    public UserUpdateWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {

        UserPreferences userPreferences = new UserPreferences(getApplicationContext());
        MapPreferences mapPrefs = new MapPreferences(getApplicationContext());
        ServerApi api = new ServerApi(getApplicationContext());
        RouteDatabase db = TripRepository.getDatabase(getApplicationContext());

        // No token means no logged-in user. Returning success instead of retry keeps WorkManager
        // from scheduling backoff attempts.
        if(userPreferences.token().get() == null || userPreferences.token().get().equals(""))
            return Result.success();

        int result;

        Log.i("UserUpdateWorker", "Starting user check");

        //
        // Account status
        //

        try {
            // result becomes 1 only on a success reply. A null status, or a failed reply without
            // http401, leaves it at 0 and reaches the retry after the block.
            result = 0;

            // Read before the new status is saved, so the check below can compare the old and new
            // gold flags.
            Boolean existingGoldUser = userPreferences.goldUser().get();
            UserStatusResponse status = api.getUserStatus();

            if(status != null) {

                // Save account status
                if(status.getStatus().equals("success")) {
                    userPreferences.goldUser().put(status.isGoldUser());
                    userPreferences.rallyUser().put(status.isRallyUser());
                    userPreferences.rallyTitle().put(status.getRallyTitle());

                    // Reset map provider for expired gold users
                    if (existingGoldUser && !userPreferences.goldUser().get() && mapPrefs.mapProvider().get() == MapProvider.SYGIC.ordinal()) {
                        // Example: a user who was gold before this call, is not gold now and had
                        // this provider selected loses that setting. The stored value is removed
                        // rather than overwritten.
                        mapPrefs.mapProvider().remove();
                    }

                    // Set default zoom to 0 for rally users
                    if (userPreferences.rallyUser().get()) {
                        // This is written on every successful run, so any zoom the user set is
                        // replaced at each sync.
                        mapPrefs.defaultZoom().put(0);
                    }

                    result = 1;

                } else {

                    // Logged out status, show notification
                    if(status.getError() != null && status.getError().equals("http401")) {
                        // The notification id 51 is fixed, so a repeated 401 replaces the earlier
                        // login notification instead of adding another.
                        NotificationManagerCompat.from(getApplicationContext()).notify(51, createLoginNotification());
                        return Result.failure();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }

        // Exit on error
        if(result == 0)
            return Result.retry();

        //
        // Routes
        //

        Log.i("UserUpdateWorker", "Starting route update");

        try {
            result = 0;
            RoutesResponse response = api.getRoutes();

            // A null response or a non-success status leaves result at 0, which triggers the retry
            // after the block.
            if(response != null && response.getStatus().equals("success")) {

                // Add, replace or update server routes
                for(RouteServer serverRoute : response.getRoutes()) {
                    // Routes are matched by id. If lastUpdated differs, the local row is deleted
                    // and the server copy inserted, instead of updating fields one by one.
                    Route routeExists = db.findRoute(serverRoute.getID());

                    // Route does not exist
                    if(routeExists == null) {
                        db.insertRoute(serverRoute);

                    // Route exists and has been updated
                    } else if(!routeExists.getLastUpdated().equals(serverRoute.getLastUpdated())) {
                        db.deleteRoute(routeExists);
                        db.insertRoute(serverRoute);

                    // Route exists and has not been updated
                    } else {
                        // With an equal lastUpdated, only distance and duration are compared, and
                        // the row is written only if one of them differs.
                        boolean updateNeeded = false;

                        // Update stats
                        if(routeExists.getDistance() != serverRoute.getDistance()) {
                            routeExists.setDistance(serverRoute.getDistance());
                            updateNeeded = true;
                        }

                        if(routeExists.getDuration() != serverRoute.getDuration()) {
                            routeExists.setDuration(serverRoute.getDuration());
                            updateNeeded = true;
                        }

                        if(updateNeeded)
                            db.updateRoute(routeExists);
                    }
                }

                // Delete local routes not found on server
                for(RouteLocal localRoute : db.getLocalRoutes()) {
                    // Any local route whose id matches no server route is deleted. The nested scan
                    // makes one comparison for each pair of local and server routes.
                    boolean existsServer = false;

                    for(RouteServer r : response.getRoutes()) {
                        if(r.getID() == localRoute.getID())
                            existsServer = true;
                    }

                    if(!existsServer)
                        db.deleteRoute(localRoute);
                }

                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }

        // Exit on error
        if(result == 0)
            return Result.retry();

        //
        // Tracks
        //

        Log.i("UserUpdateWorker", "Starting track update");

        try {
            // Unlike the first two stages, a null or unsuccessful track reply is not retried; the
            // worker still returns success.
            TrackListResponse response = api.getTracks();

            if(response != null && response.getStatus().equals("success")) {

                // Add or replace server tracks
                for(TrackServer serverTrack : response.getTracks()) {
                    // Tracks are matched by server id. A track is replaced when its lastUpdated or
                    // its privacy differs from the server copy, and otherwise left as it is.
                    TrackLocal trackExists = db.findTrackByServerId(serverTrack.getServerID());

                    if(trackExists == null) {
                        db.insertTrack(serverTrack);
                    } else if(!serverTrack.getLastUpdated().equals(trackExists.getLastUpdated()) || serverTrack.getPrivacy() != trackExists.getPrivacy()) {
                        db.deleteTrack(trackExists);
                        db.insertTrack(serverTrack);
                    }
                }

                // Delete kept local tracks not found on server
                List<Integer> foundTracks = new ArrayList<>();

                // foundTracks holds the server ids already matched. If two local tracks share one
                // server id, only the first one checked is kept; the other is deleted.
                for(TrackLocal localTrack : db.getAllTracks()) {
                    // A track is deleted only when all three hold: it should be kept, every moment
                    // it has is uploaded, and no unmatched server track has its server id.
                    boolean deleteTrackAndMoments = true;

                    if(localTrack.shouldBeKept()) {
                         List<Moment> trackMoments = db.getMoments(localTrack.getLocalID());
                         boolean allMomentsUploaded = true;

                         // A track with no moments counts as fully uploaded.
                         if(trackMoments.size() > 0) {
                             for (Moment moment : trackMoments) {
                                 if (!moment.isUploaded())
                                     allMomentsUploaded = false;
                             }
                         }

                         if(allMomentsUploaded) {

                             // Look for existing matching track on server
                             for (Track t : response.getTracks()) {
                                 if (t.getServerID() == (localTrack.getServerID()) && !foundTracks.contains(t.getServerID())) {
                                     deleteTrackAndMoments = false;
                                     foundTracks.add(t.getServerID());
                                 }
                             }
                         } else {
                             deleteTrackAndMoments = false;
                         }
                    } else {
                        deleteTrackAndMoments = false;
                    }

                    if(deleteTrackAndMoments)
                        db.deleteTrack(localTrack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }

        Log.i("UserUpdateWorker", "Done");

        return Result.success();
    }

    private Notification createLoginNotification() {
        // Posted on the account-sync channel. Because it is both ongoing and auto-cancel, it
        // cannot be swiped away but is removed when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NotificationHelper.CHANNEL_ACCOUNT_SYNC)
                .setContentTitle(getApplicationContext().getString(R.string.login_check))
                .setContentText(getApplicationContext().getString(R.string.login_manually))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorNotification))
                .setAutoCancel(true)
                .setOngoing(true);

        // Tapping the notification opens the login activity.
        Intent notificationIntent = LoginActivity_.builder(getApplicationContext()).get();
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this request code before a
        // new one is created; Android 12 and later also require FLAG_IMMUTABLE or FLAG_MUTABLE.
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        return builder.build();
    }
}
