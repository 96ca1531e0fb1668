package repository;

import android.content.Context;

import com.lorrotec.myrouteapp.api.incoming.UserStatusResponse;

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

    /** Keeps the account flags of a successful status reply. */
    public void update(UserStatusResponse status) {
        preferences.goldUser().put(status.isGoldUser());
        preferences.rallyUser().put(status.isRallyUser());
        preferences.rallyTitle().put(status.getRallyTitle());
    }
}
