// Stand-in of the Baidu map SDK: the map a MapView shows; keeps its state and logs what it would draw.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final String TAG = "BaiduMap";

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private float rotate;
    private int mapType = MAP_TYPE_NORMAL;
    private Point compassPosition;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, rotate, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * There is no animation, so this is the same as setMapStatus, unlike Baidu's map, which
     * animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Changes the status now; the listener hears of it later on the main thread, as after an animation. */
    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        if (!Float.isNaN(update.rotate)) {
            rotate = update.rotate;
        }
        Log.i(TAG, "centre " + target + " zoom " + zoom);
        final MapStatus status = getMapStatus();
        handler.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(status);
                statusListener.onMapStatusChange(status);
                statusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    /**
     * Overlays are kept and logged but never drawn, unlike Baidu's map, which shows them.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        if (options instanceof MarkerOptions) {
            Log.i(TAG, "marker at " + ((MarkerOptions) options).position);
        } else if (options instanceof PolylineOptions) {
            Log.i(TAG, "polyline of " + ((PolylineOptions) options).points.size() + " points");
        }
    }

    public void clear() {
        overlays.clear();
        Log.i(TAG, "clear");
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (myLocationEnabled) {
            Log.i(TAG, "my location at " + data.latitude + "," + data.longitude);
        }
    }

    /**
     * Map type and compass position are only stored and have no effect on the view, unlike Baidu's
     * map.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setCompassPosition(Point position) {
        compassPosition = position;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Called once the view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    void touch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void save(Bundle out) {
        out.putParcelable("baidu_map_target", target);
        out.putFloat("baidu_map_zoom", zoom);
        out.putFloat("baidu_map_rotate", rotate);
    }

    void restore(Bundle in) {
        LatLng saved = in.getParcelable("baidu_map_target");
        if (saved != null) {
            apply(new MapStatusUpdate(saved, in.getFloat("baidu_map_zoom"), in.getFloat("baidu_map_rotate")));
        }
    }

    /** Drops the status notifications not yet delivered. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
