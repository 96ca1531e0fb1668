package start;

import android.app.Activity;

import com.lorrotec.myrouteapp.RoutesActivity_;
import com.lorrotec.myrouteapp.objects.RouteLocal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import repository.TripRepository;
import stubs.server.WebApiServer;

/** The routes and tracks screen, with one stored route and one stored track. */
public class OpenRoutes implements NativeStart.Screen {
    @Override
    public Activity open(WebApiServer server) {
        RouteLocal route = new RouteLocal();
        route.setID(7);
        route.setName("Dune road");
        route.setAvoidHighways(0);
        route.setAvoidTollroads(0);
        TripRepository.getDatabase(RuntimeEnvironment.getApplication()).insertRoute(route);
        StoredTrack.store(RuntimeEnvironment.getApplication(), "Coast ride", true);
        return Robolectric.buildActivity(RoutesActivity_.class).setup().get();
    }
}
