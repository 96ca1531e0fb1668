package repository;

import android.content.Context;

import prefs.UserPreferences;

/**
 * The signed-in user's web API session, kept in UserPreferences.
 */
public class SessionRepository {

    private final UserPreferences preferences;

    private SessionRepository(Context context) {
        preferences = new UserPreferences(context);
    }

    public static SessionRepository getInstance(Context context) {
        return new SessionRepository(context.getApplicationContext());
    }

    public boolean isSignedIn() {
        return !getToken().isEmpty();
    }

    public String getToken() {
        return preferences.token().get();
    }

    /** Keeps the token that the web API handed out at sign-in or registration. */
    public void signIn(String token) {
        preferences.token().put(token);
    }

    /** Forgets the token, the account flags and the user's settings. */
    public void signOut() {
        preferences.clear();
    }
}
