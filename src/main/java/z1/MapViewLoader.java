package z1;

import com.lorrotec.myrouteapp.ian.NavigationBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation screen's map as the navigation methods see it: the screen that shows it, and
 * load(listener), which runs the listener once the map has loaded (at once when it already has).
 */
public abstract class MapViewLoader {

    public final NavigationBaseActivity activity;

    private final List<Listener> waiting = new ArrayList<>();
    private boolean loaded;

    protected MapViewLoader(NavigationBaseActivity activity) {
        this.activity = activity;
    }

    public void load(Listener listener) {
        if (loaded) {
            listener.onViewLoaded();
        } else {
            waiting.add(listener);
        }
    }

    /** Called by the subclass on the main thread when its map has loaded. */
    protected void onLoaded() {
        loaded = true;
        for (Listener listener : new ArrayList<>(waiting)) {
            listener.onViewLoaded();
        }
        waiting.clear();
    }

    public interface Listener {
        void onViewLoaded();
    }
}
