/*
 * Shows one location, handed over in the launching intent, on a Baidu map. onCreate reads a
 * MapData.LocationData through IntentUtils, writes its address into two text views, then sets up
 * the map view. Centering and the marker wait for the map-loaded callback, which moves the camera
 * to the location's lat/lng at zoom 14 and adds an address-titled marker through BaiduMapUtils.
 * Save, resume and destroy are forwarded to the map view so it follows the activity's lifecycle,
 * and initLocation adds a live "my location" layer fed by a LocationClient listener.
 */
package cn.melrolin.flutterticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.melrolin.flutterticket.utils.BaiduMapUtils;
import cn.melrolin.flutterticket.utils.BaseViewUtils;
import cn.melrolin.flutterticket.utils.DensityUtils;
import cn.melrolin.flutterticket.utils.IntentUtils;
import cn.melrolin.flutterticket.widget.FullToolbarView;
import cn.melrolin.smart_lock_flutter.bean.MapData;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

public class ShowLocationActivity extends AppCompatActivity {


    /**
     * Holds this activity and serves as the Context for utility calls and the location client.
     */
    Activity activity;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;

    private MyLocationConfiguration.LocationMode mCurrentMode;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Location to display, read once in onCreate and used by initView and the map-loaded callback;
     * a null value would throw in initView at getAddress.
     */
    private MapData.LocationData intentData;
    private FullToolbarView fullToolbarView;
    private TextView tvName;
    private TextView tvAddress;
    /**
     * Filled from mMapView.getMap() in initMap like mBaiduMap, but read before mMapView.onCreate
     * runs; initLocation and the location listener use this field rather than mBaiduMap.
     */
    private BaiduMap baidumap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_show_locationl);
        // The cast requires the intent data to be a MapData.LocationData; any other type throws
        // ClassCastException here.
        intentData = (MapData.LocationData) IntentUtils.getIntentData(activity);
        // Must follow the intent read, since initView calls getAddress on intentData.
        initView();

        isFirstLoc = true;
        // Must follow setContentView because initMap looks up R.id.mapView, and the saved bundle
        // lets the map view restore its own state.
        initMap(savedInstanceState);
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });

    }


    private void initView() {
        fullToolbarView = findViewById(R.id.fullToolbarView);
        BaseViewUtils.setStatusBarColor(activity, true);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvName.setText(intentData.getAddress());
        tvAddress.setText(intentData.getAddress());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view write its own state into the same bundle, which mMapView.onCreate in
        // initMap receives on recreation.
        mMapView.onSaveInstanceState(outState);
    }

    boolean isFirstLoc;

    /**
     * Animates the camera to the point at zoom 14; an exact 0.0 in either coordinate counts as no
     * position, so a call with (0.0, 116.4) leaves the map as it is.
     */
    private void centerToLatlng(double latitude, double longitude) {
        if (0.0 == latitude || 0.0 == longitude) {
            return;
        }
        final LatLng cenpt = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(cenpt).zoom(14.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both guards cover a destroy that arrives after onCreate stopped before initMap assigned
        // these fields.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = (TextureMapView) this.findViewById(R.id.mapView);
        baidumap = mMapView.getMap();
        mMapView.onCreate(this, savedInstanceState);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(true);  //设置启用指南针图层

        // 基于当前地图状态设置旋转角度
        MapStatus ms = mBaiduMap.getMapStatus();
        MapStatus.Builder builder = new MapStatus.Builder(ms);
        builder.rotate(-1);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(u);
        // Waiting for the load callback means centering and the marker act on a ready map; passing
        // false to addMapDot selects the white marker background.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            centerToLatlng(intentData.getLat(), intentData.getLng());
            BaiduMapUtils.addMapDot(activity, mBaiduMap, intentData.getLat(), intentData.getLng(), intentData.getAddress(), false);
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Any exception from the map view's resume is printed rather than allowed to stop the
        // activity's resume.
        try {
            if (mMapView != null) {
                mMapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts continuous positioning: enables the my-location layer, then runs a LocationClient
     * with GPS on, bd09ll coordinates, a 1000 ms scan span and address lookup, with each fix
     * delivered to myListener.
     */
    private void initLocation() {
        mSensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;  //普通模式

        // Places the compass 30 dp from each edge after density conversion, e.g. 30 * 3.0 + 0.5 =
        // 90.5, truncated to 90 px on a 3.0 density screen.
        baidumap.setCompassPosition(new Point(DensityUtils.dp2px(activity, 30),
                DensityUtils.dp2px(activity, 30)));
        baidumap.setMyLocationEnabled(true);        //开启定位图层
        mLocClient = new LocationClient(activity);    //声明LocationClient类
        mLocClient.registerLocationListener(myListener);  //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);        //打开gps
        option.setCoorType("bd09ll");       //设置坐标类型
        option.setScanSpan(1000);       //设置更新时间
        option.setIsNeedAddress(true);      //设置是否需要地址信息，默认为无地址
        mLocClient.setLocOption(option);
        mLocClient.start();       //开启定位
    }


    /**
     * 定位SDK监听函数
     */
    private class MyLocationListenner implements BDLocationListener {
        /**
         * Turns each fix into MyLocationData (radius as accuracy, direction, latitude, longitude)
         * and pushes it to baidumap so the location layer moves; the Log.e call writes in every
         * build type.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("aaa", "位置：" + location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baidumap.setMyLocationData(locData);
        }
    }

    /**
     * Sensor service handle, assigned in initLocation.
     */
    SensorManager mSensorManager;
}
