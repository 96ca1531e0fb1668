// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): a size in view pixels.
package com.here.sdk.core;

public final class Size2D {
    public double width;
    public double height;

    public Size2D(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
