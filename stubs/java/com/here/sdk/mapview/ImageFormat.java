// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): the encoding of a map image's bytes.
package com.here.sdk.mapview;

public enum ImageFormat {
    PNG
}
