package x1;

import android.content.Context;

/**
 * The navigation screen's store for saved places. NavigationActivity_ creates it with the
 * screen; nothing in the screen asks it for anything, so it holds no state.
 */
public class LocationStore {

    private LocationStore() {
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static LocationStore create(Context context, Object rootFragment) {
        return new LocationStore();
    }
}
