package v0;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lorrotec.myrouteapp.workers.UserUpdateWorker;

import java.util.concurrent.TimeUnit;

import notification.NotificationHelper;

/**
 * The app's base initialization: creates the notification channels and enqueues the periodic
 * account sync ({@link UserUpdateWorker}). WorkManager starts on demand with this application's
 * configuration.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    /** The unique name of the periodic account sync. */
    public static final String ACCOUNT_SYNC = "UserUpdateWorker";

    @Override
    public void onCreate() {
        super.onCreate();
        new NotificationHelper(this).createChannels();
        PeriodicWorkRequest sync = new PeriodicWorkRequest.Builder(UserUpdateWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(ACCOUNT_SYNC, ExistingPeriodicWorkPolicy.KEEP, sync);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
