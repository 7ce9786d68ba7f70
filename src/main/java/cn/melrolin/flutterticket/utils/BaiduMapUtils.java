/*
 * Puts labelled markers on a Baidu map. The boolean overload turns its red flag into a background
 * color and hands off to the int overload, which inflates a marker layout, tints the title,
 * pointer and dot against that background, renders the view to a bitmap through getViewBitmap and
 * adds it as a flat marker overlay. getBitmap decodes a drawable resource into a Bitmap.
 */
package cn.melrolin.flutterticket.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.widget.CircleClickText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {
    //在地图上添加标记点
    public static void addMapDot(Context context, BaiduMap mBaiduMap, double lat, double lng, String title, int bgColor) {
        View view = LayoutInflater.from(context).inflate(R.layout.wj_map_dot_info, null);
        CircleClickText text = view.findViewById(R.id.titleInfo);
        ImageView titleSubInfo = view.findViewById(R.id.titleSubInfo);
        ImageView dotInfo = view.findViewById(R.id.dotInfo);

        boolean isDarkColor = SysUtil.isDarkColor(bgColor);
        int textColorWhite = KayoUtils.getColor(R.color.white);
        int textColorTitle = Color.parseColor("#26293a");
        int widgetColor = KayoUtils.getColor(R.color.colorAccent);

        text.setBgColor(bgColor);
        text.setTextColor(isDarkColor ? textColorWhite : textColorTitle);
        titleSubInfo.setImageTintList(ColorStateList.valueOf(bgColor));
        dotInfo.setImageTintList(ColorStateList.valueOf(isDarkColor ? bgColor : widgetColor));
        text.setText(title);
        // Styling runs first, but an exact 0.0 latitude or longitude returns before any overlay is
        // added.
        if (0.0 == lat || 0.0 == lng) {
            return;
        }
        LatLng latlng = new LatLng(lat, lng);
        // The anchor centers the bitmap horizontally and puts the point 85% of the way down it on
        // the coordinate, so the pointer tip rather than the label center marks the spot.
        OverlayOptions option = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.85f)
                .icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(view)))
                .position(latlng)
                .rotate(0)
                .zIndex(9);
        mBaiduMap.addOverlay(option);
    }

    /**
     * red true gives an R.color.red background, otherwise R.color.white.
     */
    public static void addMapDot(Context context, BaiduMap mBaiduMap, double lat, double lng, String title, boolean red) {
        int bgColor = KayoUtils.getColor(R.color.white);
        int bgColorRed = KayoUtils.getColor(R.color.red);
        if (red) {
            bgColor = bgColorRed;
        }

        addMapDot(context, mBaiduMap, lat, lng, title, bgColor);
    }

    /**
     * An inflated view that was never laid out has zero size, so it is measured with UNSPECIFIED
     * specs to get its natural size and laid out at the origin before the drawing cache is built;
     * the result is Bitmap.createBitmap of that cached bitmap.
     */
    public static Bitmap getViewBitmap(View addViewContent) {
        // 允许当前窗口保存缓存信息
        addViewContent.setDrawingCacheEnabled(true);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        addViewContent.measure(widthSpec, heightSpec);

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        // 得到缓存的bitmap
        Bitmap bitmap = addViewContent.getDrawingCache();

        // 新建一个内存缓冲对象 ，将view生成bitmap对象。
        Bitmap mobileBitmap = Bitmap.createBitmap(bitmap);

        return mobileBitmap;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }
}
