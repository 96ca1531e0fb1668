// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): an encoded image and its pixel size.
package com.here.sdk.mapview;

public final class MapImage {
    public final byte[] data;
    public final ImageFormat format;
    public final int width;
    public final int height;

    public MapImage(byte[] data, ImageFormat format, int width, int height) {
        this.data = data;
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
