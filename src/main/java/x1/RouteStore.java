package x1;

import android.content.Context;

/**
 * The navigation screen's store for route. NavigationActivity_ creates it with the
 * screen; nothing in the screen asks it for anything, so it holds no state.
 */
public class RouteStore {

    private RouteStore() {
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static RouteStore create(Context context, Object rootFragment) {
        return new RouteStore();
    }
}
