package repository;

import android.content.Context;

import prefs.UserPreferences;

/**
 * The account settings that the web API reports (gold, rally and the rally title), kept in
 * UserPreferences for the screens.
 */
public class SettingsRepository {

    private final UserPreferences preferences;

    private SettingsRepository(Context context) {
        preferences = new UserPreferences(context);
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static SettingsRepository getInstance(Context context, Object rootFragment) {
        return new SettingsRepository(context.getApplicationContext());
    }

    /** Keeps the account flags that the web API reported. */
    public void update(boolean goldUser, boolean rallyUser, String rallyTitle) {
        preferences.goldUser().put(goldUser);
        preferences.rallyUser().put(rallyUser);
        preferences.rallyTitle().put(rallyTitle);
    }
}
