package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records what the user does in the app (a sign-in) as named events in the log.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    private final String packageName;

    public AnalyticsHelper(Context context) {
        packageName = context.getPackageName();
    }

    public void logEvent(String name) {
        Log.i(TAG, packageName + ": " + name);
    }
}
