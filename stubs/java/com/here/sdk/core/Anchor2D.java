// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): which point of an image its position names, as fractions of its width and height.
package com.here.sdk.core;

public final class Anchor2D {
    public double horizontal;
    public double vertical;

    public Anchor2D(double horizontal, double vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
