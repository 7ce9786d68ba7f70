/*
 * Runs Baidu location updates for one Activity. A LocationClient is built with the listener and a
 * fixed option set, either in the two-argument constructor or in setLocationListener. start() then
 * starts the client if a provider is on, or shows GpsUtil's settings dialog, and onActivityResult
 * starts it when the settings screen returns. The one-argument constructor leaves locationClient
 * null, so setLocationListener must come before start, requestLocation, stop or onActivityResult.
 */
package cn.melrolin.flutterticket.utils.map;

import android.app.Activity;
import android.content.Intent;

import cn.melrolin.flutterticket.BaseApplication;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

    private Activity activity;
    private LocationClientOption option;
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;

    /**
     * Shown in the settings dialog when no provider is on. setNeedGPSMsg replaces it and only
     * takes effect if called before start.
     */
    private String needGPSMsg = "只有开启了GPS才能获取定位信息";

    public LocationUtil(Activity activity) {
        this.activity = activity;
    }

    public LocationUtil(Activity activity, BDAbstractLocationListener listener) {
        this.locationListener = listener;
        this.activity = activity;
        // The client is built from the application context, and the Activity is kept only to host
        // the settings dialog.
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(listener);
        option = new LocationClientOption();
        // High accuracy with bd09ll coordinates and a 1000 ms scan span, so once started the
        // listener receives a fix about every second until stop().
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位类型
        option.setCoorType("bd09ll");
//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
//默认是百度坐标系，如果需要使用国测局的坐标系，使用gcj02依次获取高
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返wgs84类型坐标
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
//可选，设置定位同时是否需要返回地址描述
        option.setIsNeedAddress(true);
//可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
//可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
//可选，默认true，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);

//可选。设置是否需要位置语义化结果，可以在 BDLocation. getLocationDescribe里得到，结果类似于“在北京天安门附近”。默认为false，不进行语义化
        option.setIsNeedLocationDescribe(true);
//可选。设置是否需要POI结果，可以在BDLocation.getPoiList里得到，语义化接口的位置误差在建议可信度低于5的情况下，返回null的概率很高
        option.setIsNeedLocationPoiList(true);

        //可选，默认false，设置是否收集CRASH信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
//可选，默认false，设置是否开启Gps定位
        option.setOpenGps(false);
//可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        option.setIsNeedAltitude(false);
        // The options reach the client only through this call, after every setter above.
        locationClient.setLocOption(option);

    }

    public void setNeedGPSMsg(String needGPSMsg) {
        this.needGPSMsg = needGPSMsg;
    }

    public void setLocationListener(BDAbstractLocationListener listener) {
        this.locationListener = listener;
        // Each call builds a new client and option set. The field then holds only the newest
        // client, so start() and stop() act on that client alone.
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(listener);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位类型
        option.setCoorType("bd09ll");
//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
//默认是百度坐标系，如果需要使用国测局的坐标系，使用gcj02依次获取高
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返wgs84类型坐标
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
//可选，设置定位同时是否需要返回地址描述
        option.setIsNeedAddress(true);
//可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
//可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
//可选，默认true，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);

//可选。设置是否需要位置语义化结果，可以在 BDLocation. getLocationDescribe里得到，结果类似于“在北京天安门附近”。默认为false，不进行语义化
        option.setIsNeedLocationDescribe(true);
//可选。设置是否需要POI结果，可以在BDLocation.getPoiList里得到，语义化接口的位置误差在建议可信度低于5的情况下，返回null的概率很高
        option.setIsNeedLocationPoiList(true);

        //可选，默认false，设置是否收集CRASH信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
//可选，默认false，设置是否开启Gps定位
        option.setOpenGps(false);
//可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        option.setIsNeedAltitude(false);
        locationClient.setLocOption(option);

    }


    public void start() {
        // Providers are checked through the application context. With GPS or network location on,
        // the client starts now; otherwise the dialog opens and the client starts later in
        // onActivityResult.
        if (GpsUtil.isOPen(BaseApplication.Companion.getContext())) {
            try {
                // A failure to start is only printed and is not passed to the caller.
                locationClient.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GpsUtil.openGPS(activity, needGPSMsg);
        }
    }

    public void requestLocation() {
        // Asks the client for a fix now. The answer arrives through the registered listener.
        locationClient.requestLocation();
    }

    public void stop() {
        try {
            locationClient.stop();
            // After this unregister, a later start() needs setLocationListener again before this
            // listener gets callbacks.
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Activity has to forward its onActivityResult here. Any result code restarts the
        // client, and providers are not checked again.
        if (requestCode == GpsUtil.GPS_REQUEST_CODE) {
            locationClient.start();
        }
    }

    public static void requestPermission(Activity activity) {
    }
}
