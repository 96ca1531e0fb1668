package x1;

import android.content.Context;

import repository.UserRepository;

/**
 * The account settings the navigation screen follows: whether the user rides rallies.
 */
public class SettingsStore {

    private final UserRepository userRepository;

    private SettingsStore(Context context) {
        userRepository = UserRepository.getInstance(context, null);
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static SettingsStore create(Context context, Object rootFragment) {
        return new SettingsStore(context);
    }

    public boolean isRallyUser() {
        return userRepository.isRallyUser();
    }
}
