package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.ian.NavigationActivity_;
import com.lorrotec.myrouteapp.ian.controllers.navigation.DestinationNavigationMethod;
import com.lorrotec.myrouteapp.ian.controllers.navigation.FreeRideNavigationMethod;
import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethod;
import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethodsTest;
import com.lorrotec.myrouteapp.ian.controllers.navigation.RouteWaypointsNavigationMethod;
import com.lorrotec.myrouteapp.objects.Route;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.WebApiServer;
import y1.GeoPoint;

/**
 * Opens the navigation screen at a known position with the navigation method that -Dmethod names:
 * free (the default), destination, or route (a stored route with three waypoints); prints what
 * the map shows.
 */
public class OpenNavigation implements NativeStart.Screen {

    @Override
    public Activity open(WebApiServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(4.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        NavigationMethod method;
        switch (System.getProperty("method", "free")) {
            case "destination":
                method = new DestinationNavigationMethod("Lighthouse", new GeoPoint(52.97, 4.77), Route.Mode.DRIVE, false, false);
                break;
            case "route":
                NavigationMethodsTest.storeRoute(7, 3);
                method = new RouteWaypointsNavigationMethod("Coast", 7, Route.Mode.BIKE);
                break;
            default:
                method = new FreeRideNavigationMethod("Free ride", Route.Mode.BIKE);
        }
        Activity activity = Robolectric.buildActivity(NavigationActivity_.class,
                NavigationActivity_.builder(app).withMethod(method).get()).setup().get();
        NativeStart.settle();
        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.mapHolder)).getChildAt(0);
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                for (PolylineOptions line : googleMap.getPolylines()) {
                    System.out.println("map line: " + line.getPoints().size() + " points");
                }
                for (MarkerOptions marker : googleMap.getMarkers()) {
                    System.out.println("map marker: " + marker.getTitle() + " at " + marker.getPosition().latitude
                            + ", " + marker.getPosition().longitude + (marker.getIcon() == null ? ""
                            : " (" + activity.getResources().getResourceEntryName(marker.getIcon().resourceId) + ")"));
                }
            }
        });
        return activity;
    }
}
