package cn.melrolin.flutterticket.utils.map;

import android.app.Activity;

import cn.melrolin.flutterticket.BaseApplication;
import cn.melrolin.flutterticket.utils.wx.LocationMapData;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that delivers a location per setLocationResult call. On failure, or after 30 s, it
 * delivers an empty LocationMapData instead.
 */
public class LocationUtils {


    public interface LocationResult {
        void onResult(LocationMapData mapData);
    }
    private static volatile LocationUtils locationUtil;
    private Activity activity;
    private LocationClientOption option;
    private LocationClient locationClient;

    private String needGPSMsg = "只有开启了GPS才能获取定位信息";

    /**
     * Created lazily. Call init(activity) before setLocationResult, otherwise the listener gets an
     * empty LocationMapData straight away.
     */
    public static LocationUtils share() {
        if (locationUtil == null) {
            synchronized (LocationUtils.class) {
                if (locationUtil == null) {
                    locationUtil = new LocationUtils();
                }
            }
        }
        return locationUtil;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setLocationResult(LocationUtils.LocationResult locationListener) {
        if (this.activity == null) {
            locationListener.onResult(new LocationMapData());
            return;
        }
        // One flag per call, so an earlier success doesn't suppress this call's timeout and a later
        // call doesn't clear this one's. requireNonNull throws if the application has no handler,
        // so no timeout is ever scheduled silently.
        final AtomicBoolean resultOk = new AtomicBoolean(false);
        // 30 秒内没有定位成功则返回空结果
        Objects.requireNonNull(BaseApplication.Companion.getHandler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 30 * 1000 = 30 000 ms. The timer is never cancelled, so only resultOk
                // keeps it from reporting an empty result after an answer. It stops the client.
                if (!resultOk.get()) {
                    stop();
                    if (locationListener != null) {
                        locationListener.onResult(new LocationMapData());
                        MProgressDialog.dismissProgress();
                    }
                }
            }
        }, 30 * 1000);
        // Creates a new client on each call. The previous one is not stopped here, so call stop()
        // first if a request may still be running.
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only GPS, offline, network and cache fixes count. A null location or any other
                // type yields an empty result and ends the request as well, so with the 1 s scan
                // span neither empty results repeat nor the timeout fires.
                if (null != bdLocation &&
                        (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                                || bdLocation.getLocType() == BDLocation.TypeCacheLocation
                        )
                ) {
                    // Stops through the singleton, which is this object when obtained via share().
                    // As a result, only the first accepted fix is delivered.
                    locationUtil.stop();
                    LocationMapData mapData = new LocationMapData();
                    // The same values fill both the lat/lng and latitude/longitude pairs, so
                    // readers of either pair get the bd09ll coordinates.
                    mapData.setLat(bdLocation.getLatitude());
                    mapData.setLng(bdLocation.getLongitude());
                    mapData.setLatitude(bdLocation.getLatitude());
                    mapData.setLongitude(bdLocation.getLongitude());
                    mapData.setAddress(bdLocation.getAddrStr());
                    mapData.setName(bdLocation.getBuildingName());
                    if (locationListener != null) {
                        // Set before the callback so the pending timeout sees the success.
                        resultOk.set(true);
                        locationListener.onResult(mapData);
                    }
                } else {
                    locationUtil.stop();
                    resultOk.set(true);
                    locationListener.onResult(new LocationMapData());
                }
            }
        });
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
        // Does nothing until setLocationResult has built a client.
        if (locationClient != null) {
            if (GpsUtil.isOPen(BaseApplication.Companion.getContext())) {
                try {
                    locationClient.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Hides the progress dialog so it doesn't cover the settings prompt. This class
                // has no onActivityResult, so start() must be called again after the user returns.
                MProgressDialog.dismissProgress();
                GpsUtil.openGPS(activity, needGPSMsg);
            }
        }
    }

    public void requestLocation() {
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

}
