/*
 * Builds Baidu map drawing options and camera moves: a marker with a fixed look, a polyline
 * through a list of points, and a map-status update that fits a list of points into a
 * TextureMapView or MapView. The methods keep no state, and callers apply the returned objects to
 * the map themselves.
 */
package cn.melrolin.flutterticket.utils.map;

import cn.melrolin.flutterticket.BaseApplication;
import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.DensityUtils;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class BaiduMapUtil {

    /**
     * Uses R.drawable.icon_bike_nearby as the icon and otherwise builds the same marker as the
     * two-argument overload.
     */
    public MarkerOptions setMarker(LatLng latLng) {
        return setMarker(latLng, R.drawable.icon_bike_nearby);
    }

    public MarkerOptions setMarker(LatLng latLng, int drawableId) {
        MarkerOptions option = new MarkerOptions();
        option.position(latLng);
        option.icon(BitmapDescriptorFactory
                .fromResource(drawableId));
        option.draggable(false);
        // Anchor (0.5, 1) puts the bottom centre of the icon on latLng, so a pin-shaped icon
        // points at the coordinate.
        option.anchor(0.5f, 1f);
        /**
         * 设置 Marker 覆盖物的透明度。
         * 默认为透明度为1的不透明图层，0为全透明。
         */
        option.alpha((float) 0.8);
        /** 设置marker覆盖物的动画效果。目前有掉下、从无到有和不动三种效果。 */
        option.animateType(MarkerOptions.MarkerAnimateType.none);
        /** 设置 Marker 覆盖物是否是平贴地图，在 3D 地图下有效 */
        option.flat(false);
        option.zIndex(1);//用于 Marker 的复用，默认为0。当将多个 Marker 设置为相同的 zIndex 时，这些 Marker 则会复用同一个图标，从而较好的提升大量 Marker 的加载性能。当 Marker 复用多个时，其中之一被点击，会置于所有复用 Marker 的图层之上。
        return option;
    }

    /**
     * Points are joined in list order, with a width of 10 pixels and one fixed colour for every
     * line built here.
     */
    public PolylineOptions Polyline(List<LatLng> points) {
        PolylineOptions option = new PolylineOptions();
        /** Polyline绘制宽度，单位:像素 */
        option.width(10);
        /** Polyline的颜色值 */
        option.color(0xaaff0000);
        /** Polyline的覆盖物形状点，数组中为有序坐标点数组 */
        option.points(points);
        return option;
    }

    //获取坐标范围
    public MapStatusUpdate setLatLngBounds(List<LatLng> mainLatLngList, TextureMapView mapView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point widens the bounds, so the result is the smallest box holding all of them.
        for (LatLng item : mainLatLngList) {
            builder = builder.include(item);
        }
        // The fit area is the view size less dp2px(context, 8) in each dimension. If that returns
        // 24 on a 1080×1920 view, the points are fitted into 1056×1896. The view must be laid out
        // first, because getWidth() and getHeight() are 0 before layout.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(
                builder.build(),
                mapView.getWidth() - DensityUtils.dp2px(BaseApplication.Companion.getContext(), 8),
                mapView.getHeight() - DensityUtils.dp2px(BaseApplication.Companion.getContext(), 8));
        return mapStatusUpdate;
    }

    //获取坐标范围
    public MapStatusUpdate setLatLngBounds(List<LatLng> mainLatLngList, MapView mapView) {
        // Same as the TextureMapView overload, for a MapView.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng item : mainLatLngList) {
            builder = builder.include(item);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(
                builder.build(),
                mapView.getWidth() - DensityUtils.dp2px(BaseApplication.Companion.getContext(), 8),
                mapView.getHeight() - DensityUtils.dp2px(BaseApplication.Companion.getContext(), 8));
        return mapStatusUpdate;
    }

}
