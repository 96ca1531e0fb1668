// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): a point in view pixels.
package com.here.sdk.core;

public final class Point2D {
    public double x;
    public double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
