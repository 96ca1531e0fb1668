// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): joins a map surface to the Dart map controller with the given id over the messenger.
package com.here.sdk.mapview;

import io.flutter.plugin.common.BinaryMessenger;

public final class MapSurfaceHost {
    private final int id;
    private final BinaryMessenger messenger;
    private final MapSurface mapSurface;

    public MapSurfaceHost(int id, BinaryMessenger messenger, MapSurface mapSurface) {
        this.id = id;
        this.messenger = messenger;
        this.mapSurface = mapSurface;
    }
}
