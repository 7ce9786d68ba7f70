/*
 * Offers navigation to a location by letting the user pick one of up to four installed map apps.
 * showNavi checks which apps are present and adds a NaviDialog row for each one. Each row's
 * callback parses the JSON location into MapData.LocationData and fires that app's own URI scheme.
 * Coordinates arrive in Baidu's BD-09 system: the Baidu launcher uses them unchanged, while the
 * other three first convert them with b2a.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.melrolin.flutterticket.BaseApplication;
import cn.melrolin.smart_lock_flutter.bean.MapData;

import com.baidu.mapapi.model.LatLng;
import com.sellatra.ble_printer.utils.GsonUtils;

import java.io.File;
import java.net.URISyntaxException;

public class NaviUtils {

    /**
     * Pi scaled by 3000/180, the frequency used by the small sine and cosine corrections in b2a.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * 百度坐标系 (BD-09) 与 国测局坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     */
    public static LatLng b2a(double lat, double lon) {
        // Removes the fixed BD-09 offsets, corrects the radius and angle in polar form, and
        // converts back. For example, lat 0.006 and lon 0.0065 give x = y = 0, so z = 0 and the
        // result is (0, 0).
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 *
                Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 *
                Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new LatLng(gg_lat,gg_lng);
    }

    /** 百度地图 */
    private final static String baiduMap = "com.baidu.BaiduMap";
    /** 高德地图 */
    private final static String aMap     = "com.autonavi.minimap";
    /** 腾讯地图 */
    private final static String qqMap    = "com.tencent.map";
    /** 谷歌地图 */
    private final static String googleMap= "com.google.android.apps.maps";

    public static void showNavi(Activity context,String data) {

        // Returns after a toast when none of the four packages is found, so an empty dialog is
        // never shown.
        if (!isAppInstalled(baiduMap) &&
                !isAppInstalled(googleMap) &&
                !isAppInstalled(aMap) &&
                !isAppInstalled(qqMap)) {
            ToastUtils.showLongThread("您还没有安装地图APP");
            return;
        }
        NaviDialog naviDialog = new NaviDialog(context);
        // Rows appear in the order Baidu, AMap, Tencent, Google. The JSON in data is parsed each
        // time a row is tapped, not up front.
        if (isAppInstalled(baiduMap)) {
            naviDialog.addView("百度地图", () -> {
                gotoBaiduMap(context, GsonUtils.gsonToBean(data, MapData.LocationData.class));
            });
        }
        if (isAppInstalled(aMap)) {
            naviDialog.addView("高德地图", () -> {
                gotoAMap(context, GsonUtils.gsonToBean(data, MapData.LocationData.class));
            });
        }

        if (isAppInstalled(qqMap)) {
            naviDialog.addView("腾讯地图", () -> {
                gotoTMap(context, GsonUtils.gsonToBean(data, MapData.LocationData.class));
            });
        }
        if (isAppInstalled(googleMap)) {
            naviDialog.addView("谷歌地图", () -> {
                gotoGoogleMap(context, GsonUtils.gsonToBean(data, MapData.LocationData.class));
            });
        }

        naviDialog.show();
    }

    /**
     * 谷歌地图
     */
    private static void gotoGoogleMap(Activity context,MapData.LocationData data) {
        // Exactly 0.0 for both coordinates is taken to mean no position, and the encoded address
        // is used as the query instead. Otherwise the converted coordinates go in as "lat,lng".
        // setPackage means only Google Maps can handle the intent.
        LatLng latLng = b2a(data.getLat(),data.getLng());
        String address = "";
        if (0.0 == data.getLng() &&
                0.0 == data.getLat()) {
            address = Uri.encode(data.getAddress());
        } else {
            address = latLng.latitude + "," + latLng.longitude;
        }
        Uri uri = Uri.parse("google.navigation:q=" + address);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(googleMap);
        context.startActivity(intent);
    }

    /**
     * 高德地图
     */
    private static void gotoAMap(Activity context, MapData.LocationData data) {
        // Passes the GCJ-02 coordinates from b2a, and the source and POI names are fixed strings.
        // The intent names no package, so any app registered for the androidamap scheme can
        // receive it.
        LatLng latLng = b2a(data.getLat(),data.getLng());
        String uri = "androidamap://navi?sourceApplication="
                +"appname"
                +"&poiname="
                +"examplepoi"
                + "&lat="
                + latLng.latitude
                + "&lon="
                + latLng.longitude
                + "&dev=1&style=2";
        Intent intent  = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 腾讯地图
     */
    private static void gotoTMap(Activity context,MapData.LocationData data) {
        // Sends the address as the destination label and the converted coordinates as the target.
        // The resolveActivity check guards the launch, so nothing happens if no app handles the
        // qqmap URI.
        LatLng latLng = b2a(data.getLat(),data.getLng());
        Intent intent  = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to="+Uri.encode(data.getAddress())+"&tocoord="+latLng.latitude+","+latLng.longitude);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 百度地图
     */
    private static void gotoBaiduMap(Activity context, MapData.LocationData data) {
        // Uses the raw BD-09 coordinates, Baidu's own system. The string is an intent: URI whose
        // trailing #Intent;...;end section names the bdapp scheme and the Baidu package.
        // Intent.getIntent parses it into an Intent, and if the string is malformed the error is
        // logged and nothing is launched.
        try {
            StringBuilder sb = new StringBuilder("intent://map/direction?");
            sb.append("destination=");
            sb.append("latlng:");
            sb.append(data.getLat());
            sb.append(",");
            sb.append(data.getLng());
            sb.append("|name:");
            sb.append(Uri.encode(data.getAddress()));
            sb.append("&mode=");
            sb.append("driving");
            sb.append("&&src=");
            sb.append("appname");
            sb.append("#Intent;scheme=bdapp;package=");
            sb.append("com.baidu.BaiduMap");
            sb.append(";end");
            //移动APP调起Android百度地图方式举例
            context.startActivity(Intent.getIntent(sb.toString()));
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private static boolean isInstallPackage(String packageName) {
        // The existence of the app's private data directory is taken as proof that it is
        // installed.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 检查应用是否安装
     * @param packageName
     * @return
     */
    private static boolean isAppInstalled(String packageName) {
        // The PackageManager lookup comes first. The data-directory check decides only when that
        // lookup throws NameNotFoundException.
        PackageInfo packageInfo;

        try {
            packageInfo = BaseApplication.Companion.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return isInstallPackage(packageName);
        } else {
            return true;
        }
    }

    /**
     * Callback run when the user taps a NaviDialog row.
     */
    public interface NaviResult {
        public void onClick();
    }

}
