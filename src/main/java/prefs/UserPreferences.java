package prefs;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The signed-in user's session and account flags and the user's own settings, kept in the
 * "UserPreferences" shared preferences file.
 */
public class UserPreferences extends SharedPreferencesHelper {

    public UserPreferences(Context context) {
        super(context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE));
    }

    /** The web API session token; empty when nobody is signed in. */
    public StringPrefField token() {
        return stringField("token", "");
    }

    public BooleanPrefField goldUser() {
        return booleanField("goldUser", false);
    }

    public BooleanPrefField rallyUser() {
        return booleanField("rallyUser", false);
    }

    public StringPrefField rallyTitle() {
        return stringField("rallyTitle", "");
    }

    /** Whether the app may post notifications other than the tracking one. */
    public BooleanPrefField notifications() {
        return booleanField("notifications", true);
    }

    /** The distance unit the screens show: "km" (the default) or "mi". */
    public StringPrefField distanceUnit() {
        return stringField("distanceUnit", "km");
    }

    /** Whether completed tracks are shared on the web site. */
    public BooleanPrefField shareCompletedTracks() {
        return booleanField("shareCompletedTracks", false);
    }

    /** Seconds of countdown before a track starts recording; 0 for none. */
    public IntPrefField countdownTracking() {
        return intField("countdownTracking", 0);
    }

    /** Whether a completed track is shown when it is finished. */
    public BooleanPrefField viewCompletedTracks() {
        return booleanField("viewCompletedTracks", true);
    }
}
