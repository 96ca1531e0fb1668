// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): the map drawn on a car surface. It keeps the surface, its size and the scene; no map is drawn.
package com.here.sdk.mapview;

import android.content.Context;
import android.view.Surface;
import com.here.sdk.core.Size2D;

public final class MapSurface {
    private final MapScene mapScene = new MapScene();
    private Surface surface;
    private Size2D viewportSize = new Size2D(0, 0);

    public void setSurface(Context context, Surface surface, int width, int height) {
        this.surface = surface;
        this.viewportSize = new Size2D(width, height);
    }

    public Size2D getViewportSize() { return viewportSize; }

    public MapScene getMapScene() { return mapScene; }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        surface = null;
        viewportSize = new Size2D(0, 0);
    }
}
