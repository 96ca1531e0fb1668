/*
 * Stand-in for Google Maps' MapView: a plain view that hands out its GoogleMap stand-in once it
 * is attached (the real view needs Google Play services, which these machines lack).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    /** Calls back on the main thread, as the real view does once its map is ready. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
