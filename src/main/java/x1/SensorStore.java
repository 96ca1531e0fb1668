package x1;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorrotec.myrouteapp.LocationCriteria;

/**
 * The navigation screen's position: while started it follows the provider that LocationCriteria
 * chooses and keeps the latest fix (at first the provider's last known one).
 */
public class SensorStore implements LocationListener {

    private final Context context;
    private final LocationManager locationManager;
    private volatile Location lastLocation;

    private SensorStore(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static SensorStore create(Context context, Object rootFragment) {
        return new SensorStore(context.getApplicationContext());
    }

    /** The latest position, or null before the first fix. */
    public Location getLastLocation() {
        return lastLocation;
    }

    /** Follows the position (fixes arrive on the main thread); without the permission it does not. */
    public void start() {
        String provider = locationManager.getBestProvider(new LocationCriteria(), true);
        if (provider == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(provider);
        }
        locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    // Abstract in LocationListener before Android 11.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
