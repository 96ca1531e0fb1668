package x1;

import android.content.Context;

/**
 * The navigation screen's store for map settings. NavigationActivity_ creates it with the
 * screen; nothing in the screen asks it for anything, so it holds no state.
 */
public class MapStore {

    private MapStore() {
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static MapStore create(Context context, Object rootFragment) {
        return new MapStore();
    }
}
