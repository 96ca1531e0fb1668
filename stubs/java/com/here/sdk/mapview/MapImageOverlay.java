// Stand-in for the HERE SDK map surface (no registry serves it; its map renderer is not rebuilt): an image drawn over the map at a view position.
package com.here.sdk.mapview;

import com.here.sdk.core.Anchor2D;
import com.here.sdk.core.Point2D;

public final class MapImageOverlay {
    private Point2D viewCoordinates;
    private MapImage image;
    private int drawOrder;
    private Anchor2D anchor = new Anchor2D(0.5, 0.5);

    public MapImageOverlay(Point2D viewCoordinates, MapImage image) {
        this.viewCoordinates = viewCoordinates;
        this.image = image;
    }

    public Point2D getViewCoordinates() { return viewCoordinates; }

    public void setViewCoordinates(Point2D viewCoordinates) { this.viewCoordinates = viewCoordinates; }

    public MapImage getImage() { return image; }

    public void setImage(MapImage image) { this.image = image; }

    public int getDrawOrder() { return drawOrder; }

    public void setDrawOrder(int drawOrder) { this.drawOrder = drawOrder; }

    public Anchor2D getAnchor() { return anchor; }

    public void setAnchor(Anchor2D anchor) { this.anchor = anchor; }
}
