// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): what is drawn on the map; here only the image overlays.
package com.here.sdk.mapview;

import java.util.ArrayList;
import java.util.List;

public final class MapScene {
    private final List<MapImageOverlay> overlays = new ArrayList<>();

    public void addMapImageOverlay(MapImageOverlay overlay) {
        overlays.add(overlay);
    }

    public void removeMapImageOverlay(MapImageOverlay overlay) {
        overlays.remove(overlay);
    }
}
