package repository;

import android.content.Context;

import prefs.UserPreferences;

/**
 * The signed-in user's rally flag, rally title and distance unit, kept in UserPreferences.
 */
public class UserRepository {

    private final UserPreferences preferences;

    private UserRepository(Context context) {
        preferences = new UserPreferences(context);
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static UserRepository getInstance(Context context, Object rootFragment) {
        return new UserRepository(context.getApplicationContext());
    }

    public boolean isRallyUser() {
        return preferences.rallyUser().get();
    }

    public String getRallyTitle() {
        return preferences.rallyTitle().get();
    }

    /** The distance unit the user chose: "km" or "mi". */
    public String getDistanceUnit() {
        return preferences.distanceUnit().get();
    }
}
