package start;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lorrotec.myrouteapp.RoutesActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.WebApiServer;

/**
 * The routes and tracks screen with one route, added on the stand-in (path and three waypoints)
 * and synced by the main menu's refresh, and one stored track.
 */
public class OpenRoutes implements NativeStart.Screen {
    @Override
    public Activity open(WebApiServer server) throws Exception {
        server.addRoute("rider@example.org", (ObjectNode) new ObjectMapper().readTree("{\"Name\":\"Dune road\",\"Mode\":1,"
                + "\"path\":\"_gk|H_glW_pR_pR_pR_pR\",\"Avoid_highways\":0,\"Avoid_tollroads\":0,\"Waypoints\":["
                + "{\"Name\":\"WP0\",\"Latitude\":52,\"Longitude\":4},{\"Name\":\"WP1\",\"Latitude\":52.1,\"Longitude\":4.1},"
                + "{\"Name\":\"WP2\",\"Latitude\":52.2,\"Longitude\":4.2}]}"));
        new OpenSelection().open(server);
        NativeStart.settle();
        StoredTrack.store(RuntimeEnvironment.getApplication(), "Coast ride", true);
        return Robolectric.buildActivity(RoutesActivity_.class).setup().get();
    }
}
