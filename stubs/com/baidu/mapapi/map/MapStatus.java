// Stand-in of the Baidu map SDK: where the map looks (centre, zoom, rotation, centre on screen).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    /** The screen point of target: the centre of the map view. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, float rotate, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return target + " zoom " + zoom;
    }

    /** Values left unset (null target, NaN zoom or rotate) keep the map's current ones. */
    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float rotate = Float.NaN;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, null);
        }
    }
}
