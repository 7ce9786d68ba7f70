/*
 * Shows a Baidu map and a list of places so the user can pick a location, then hands the pick back
 * to Flutter. startActivity stores the MethodChannel.Result in a static field. On send, the chosen
 * place is serialized to JSON; onDestroy delivers it, or null when the page closes without a
 * choice. Reverse geocoding of a point rebuilds the list from the returned address and POIs: the
 * map centre after a user move, the first fix, a search pick, or the locate button. Tapping a row
 * moves the map without starting a new lookup.
 */
package cn.melrolin.flutterticket.utils.wx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.BaseViewUtils;
import com.sellatra.ble_printer.utils.GsonUtils;
import cn.melrolin.flutterticket.utils.PermissionsUtils;
import cn.melrolin.flutterticket.utils.ToastUtils;
import cn.melrolin.flutterticket.utils.map.LocationUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位页面
 */

public class WxLocationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {

    protected MapView bmapView;
    /**
     * Static so startActivity can hand it over before the instance exists. Only one pending
     * Flutter call is held, and a second startActivity before the first page is destroyed replaces
     * it.
     */
    private static MethodChannel.Result result;
    private GeoCoder mSearch;
    /**
     * The map's starting target at first, then the position from every location fix; the locate
     * button returns here.
     */
    private LatLng mLoactionLatLng;
    private BaiduMap mBaiduMap;
    private String mLocationValue;
    /**
     * The place that send returns. It is set by a list tap or rebuilt from each successful reverse
     * geocode result.
     */
    private PoiInfo mCurrentInfo;
    /**
     * Stays true until the map has been centred once, from intent coordinates or the first usable
     * fix. Later fixes then move the location dot but not the map.
     */
    private boolean isFirstLoc = true;
    private TextView tv_send;
    private ListView lv_location_position;
    private ProgressBar pb_location_load_bar;
    private ImageView img_location_back_origin;
    private View fl_back, fl_search;

    private List<PoiInfo> datas;
    private WxLocationAdapter locatorAdapter;
    public LocationUtil locationUtil;
    /**
     * Screen point of the map target captured at start. searchPoi converts it back to a LatLng to
     * find the point under the centre.
     */
    private Point mCenterPoint = null;

    private Activity mContext;

    private static final int REQUEST_CODE = 291; //请求码
    /**
     * True while the user moves the map. A list tap clears it so the animation the tap starts does
     * not reset the list when it finishes; the next touch sets it again.
     */
    private boolean isTouch = true;

    /**
     * JSON of the chosen place. Stays null unless send succeeds while a Flutter result is waiting.
     */
    String addressData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_activity_location);
        // 设置状态栏为高亮状态
        BaseViewUtils.setStatusBarColor(this, true);
        initUI();
        // initUI has already started locationUtil. The accept callback starts it again once
        // location access is granted, and a refusal does nothing.
        PermissionsUtils.request(this, new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onAccept() {
                locationUtil.start();
            }

            @Override
            public void onRefused() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    private void initUI() {
        mContext = this;
        lv_location_position = (ListView) findViewById(R.id.lv_location_position);
        pb_location_load_bar = (ProgressBar) findViewById(R.id.pb_location_load_bar);
        img_location_back_origin = (ImageView) findViewById(R.id.img_location_back_origin);
        fl_back = findViewById(R.id.fl_back);
        fl_search = findViewById(R.id.fl_search);
        tv_send = (TextView) findViewById(R.id.tv_send);

        bmapView = findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        //设置地图的显示样式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置内边距
        bmapView.setPadding(10, 0, 0, 10);
        //隐藏较旧的缩放控件
        bmapView.showZoomControls(false);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.setOnMapTouchListener(touchListener);
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mBaiduMap.setOnMapStatusChangeListener(this);

        locationUtil = new LocationUtil(mContext, getLocationListener());
        locationUtil.start();
        mBaiduMap.setMyLocationEnabled(true);
        datas = new ArrayList<>();
        locatorAdapter = new WxLocationAdapter(this, datas);
        lv_location_position.setAdapter(locatorAdapter);
        lv_location_position.setOnItemClickListener(this);
        img_location_back_origin.setOnClickListener(this);
        fl_back.setOnClickListener(this);
        fl_search.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            double lat = intent.getDoubleExtra("lat", 0);
            double lng = intent.getDoubleExtra("lng", 0);
            // A missing extra reads as 0, so coordinates are used only when both are non-zero. For
            // example, lat 31.2 and lng 121.5 centre the map there, look up that address, and keep
            // the first fix from moving the map.
            if (0 != lat && 0 != lng) {
                isFirstLoc = false;
                LatLng currLocation = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currLocation);
                mBaiduMap.animateMapStatus(update);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currLocation));
            }
        }
    }

    private BDAbstractLocationListener getLocationListener() {
        return new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // 构造定位数据
                if (location == null || bmapView == null) {
                    return;
                }
                // map view 销毁后不在处理新接收的位置
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                LatLng currLocation = new LatLng(lat, lng);
                // Updated on every fix, including fixes that fail the check below, so the locate
                // button always uses the latest position.
                mLoactionLatLng = new LatLng(lat, lng);
                // Only the first fix with both coordinates above 1 centres the map and triggers a
                // lookup. A 0.0,0.0 fix leaves isFirstLoc true, so the next valid fix is used.
                if (isFirstLoc && lat > 1 && lng > 1) {
                    isFirstLoc = false;
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currLocation);
                    mBaiduMap.animateMapStatus(update);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currLocation));
                }
            }
        };
    }

    // 在请求地址后的页面实现相应的后续操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码+结果码
        img_location_back_origin.setImageResource(R.drawable.back_origin_normal);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Selects row 0, which the reverse geocode below fills with the picked point's address
            // when that address is not empty.
            locatorAdapter.setSelectItemIndex(0);
            // 返回选中的坐标
            LatLng latLng = data.getParcelableExtra("LatLng");
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(update);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_location_back_origin) {
            _gotoMyLocation();
        } else if (id == R.id.fl_back) {
            finish();
        } else if (id == R.id.fl_search) {
            // REQUEST_CODE pairs this launch with its result in onActivityResult.
            startActivityForResult(new Intent(this, WxSearchPositionActivity.class), REQUEST_CODE); // 跳转时发送请求码
        } else if (id == R.id.tv_send) {
            LocationMapData locationMapData = new LocationMapData();
            // Send needs a place with coordinates. A list tap or a successful reverse geocode sets
            // mLocationValue and mCurrentInfo together.
            if (mLocationValue != null && mCurrentInfo != null && mCurrentInfo.location != null) {
                locationMapData.setLatitude(mCurrentInfo.location.latitude);
                locationMapData.setLongitude(mCurrentInfo.location.longitude);
                // The same coordinates go into both the long and short field pairs, and altitude
                // is always 0.
                locationMapData.setLat(mCurrentInfo.location.latitude);
                locationMapData.setLng(mCurrentInfo.location.longitude);
                locationMapData.setAltitude(0);

                locationMapData.setAddress(mCurrentInfo.address);
                locationMapData.setName(mCurrentInfo.name);

                // The place also goes back through setResult for an activity caller. Flutter
                // receives addressData only later, from onDestroy after finish.
                setResult(Activity.RESULT_OK, getIntent().putExtra("data", locationMapData));
                if (result != null) {
                    addressData = GsonUtils.toJson(locationMapData);
                }
                finish();
            } else {
                ToastUtils.showOnceLong("请选取位置");
            }
        }
    }

    //回到我的位置
    private void _gotoMyLocation() {
        // Does nothing until a position is known. The icon stays selected until a map touch, list
        // tap or returning search resets it.
        if (mLoactionLatLng != null) {
            img_location_back_origin.setImageResource(R.drawable.back_origin_select);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
            mBaiduMap.animateMapStatus(update);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));
        }
    }

    public void searchPoi() {
        // Without a captured centre point, nothing is searched and the progress bar is not shown.
        if (mCenterPoint == null) {
            return;
        }
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        // The bar is hidden again only by a successful reverse geocode result; an error result
        // leaves it visible.
        pb_location_load_bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the map is released before replying. bmapView is nulled so a
        // late fix returns early in the listener.
        super.onDestroy();
        if (locationUtil != null) {
            locationUtil.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        mSearch.destroy();
        // Replies once per startActivity with addressData, which is null when no place was sent.
        // Clearing the static keeps a later page from answering the same call.
        if (result != null) {
            result.success(addressData);
            result = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused along with the activity.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing isTouch keeps onMapStatusChangeFinish from rebuilding the list when the
        // animation below ends.
        isTouch = false;

        locatorAdapter.setSelectItemIndex(position);
        locatorAdapter.notifyDataSetChanged();
        // Removes map overlays only; the list keeps its rows and the new selection.
        mBaiduMap.clear();
        PoiInfo poiInfo = (PoiInfo) locatorAdapter.getItem(position);
        LatLng cp = poiInfo.location;
        mLocationValue = poiInfo.name;

        mCurrentInfo = poiInfo;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cp);
        mBaiduMap.animateMapStatus(u);
        img_location_back_origin.setImageResource(R.drawable.back_origin_normal);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // No forward geocode is requested here, so any such result is ignored.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // The address becomes row 0 as a PoiInfo with the address as its name, followed by the
        // returned POIs. An address with 3 POIs gives 4 rows; an empty address leaves only the
        // POIs.
        mCurrentInfo = new PoiInfo();
        mCurrentInfo.address = result.getAddress();
        mCurrentInfo.location = result.getLocation();
        mCurrentInfo.name = result.getAddress();
        mLocationValue = result.getAddress();
        datas.clear();
        if (!TextUtils.isEmpty(mLocationValue)) {
            datas.add(mCurrentInfo);
        }
        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
            datas.addAll(result.getPoiList());
        }
        locatorAdapter.notifyDataSetChanged();
        pb_location_load_bar.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs only after moves the user started. The list is emptied at once, scrolled to the top
        // with row 0 selected, and refilled by the reverse geocode of the new centre.
        if (isTouch) {
            datas.clear();
            locatorAdapter.notifyDataSetChanged();
            LatLng target = mapStatus.target;
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            lv_location_position.setSelection(0); //列表回到顶部
            locatorAdapter.setSelectItemIndex(0);
        }
    }

    public static void startActivity(Context context, MethodChannel.Result rs) {
        // Kept in a static because the system creates the activity later.
        result = rs;
        Intent intent = new Intent(context, WxLocationActivity.class);
        context.startActivity(intent);
    }

    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // 在此处理MapTouch事件：手指抬起时按地图中心点重新检索
            isTouch = true;
            // On finger lift the point under the centre is looked up at once. Any exception from
            // searchPoi is printed, and the icon is still reset.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    searchPoi();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                img_location_back_origin.setImageResource(R.drawable.back_origin_normal);
            }
        }
    };

}
