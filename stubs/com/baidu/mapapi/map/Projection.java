// Stand-in of the Baidu map SDK: screen point to map point, a linear scale around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    /** The centre of the view gives the target; each pixel is 360 / (256 * 2^zoom) degrees. */
    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
        double dx = point.x - status.targetScreen.x;
        double dy = point.y - status.targetScreen.y;
        return new LatLng(status.target.latitude - dy * degreesPerPixel,
                status.target.longitude + dx * degreesPerPixel);
    }
}
