package z1;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.lorrotec.myrouteapp.ian.NavigationBaseActivity;

/**
 * A Google map view for the navigation screen: map is set once the view hands it out, and the
 * listeners given to load run then.
 */
public class MapViewHolder extends MapViewLoader implements OnMapReadyCallback {

    public GoogleMap map;

    public MapViewHolder(NavigationBaseActivity activity, MapView view) {
        super(activity);
        view.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        onLoaded();
    }
}
