/*
 * Exposes device utilities to Flutter on the sharedUtils method channel, such as OS info,
 * location, map picking, navigation, a vendor check, APK download and permission requests. Several
 * branches reply later from callbacks. PermissionsUtils calls onAccept or onRefused, and the
 * location branch answers from LocationUtils' result callback. getMapLocation hands result to
 * WxLocationActivity. Branches that open screens or request permissions use the attached activity.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import android.Manifest;

import cn.melrolin.flutterticket.ShowLocationActivity;
import com.sellatra.ble_printer.utils.GsonUtils;
import cn.melrolin.flutterticket.utils.IntentUtils;
import cn.melrolin.flutterticket.utils.KayoUtils;
import cn.melrolin.flutterticket.utils.NaviUtils;
import cn.melrolin.flutterticket.utils.PermissionsUtils;
import cn.melrolin.flutterticket.utils.SysUtil;
import cn.melrolin.flutterticket.utils.map.LocationUtils;
import cn.melrolin.flutterticket.utils.wx.LocationMapData;
import cn.melrolin.flutterticket.utils.wx.WxLocationActivity;
import cn.melrolin.smart_lock_flutter.bean.MapData;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PluginShared extends PluginBase {

    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/sharedUtils";
    }

    @Override
    public String channelEvent() {
        return null;
    }

    @Override
    public String channelBasicMessage() {
        return null;
    }

    public static MethodChannel.Result flutterResult;

    @Override

    public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        // Only getOsVersion uses defaultValue, passing it through getString.
        Object defaultValue = call.argument("defaultValue");
        switch (call.method) {
            case "getOsVersion": {
                // Replies with the OS info string, or with defaultValue when that string is empty
                // and defaultValue is a String.
                result.success(getString(SysUtil.getOsInfo(), defaultValue));
                break;
            }
            case "getLocation": {
                // Both callbacks use result after onMethodCall has returned. A
                // MethodChannel.Result can be answered only once, so each path replies exactly
                // once.
                PermissionsUtils.request(activity, new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onAccept() {
                        // The listener is set on the shared LocationUtils instance before start(),
                        // so the fix reaches this call's result. An exception thrown by success,
                        // such as one from a second reply to the same result, is caught and
                        // printed.
                        LocationUtils.share().setLocationResult(new LocationUtils.LocationResult() {
                            @Override
                            public void onResult(LocationMapData location) {
                                try {
                                    result.success(GsonUtils.toJson(location));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        LocationUtils.share().start();
                    }

                    @Override
                    public void onRefused() {
                        // On refusal Flutter still receives JSON, built from a default
                        // LocationMapData.
                        result.success(GsonUtils.toJson(new LocationMapData()));
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            }
            case "showLocation": {
                Object data = call.argument("data");
                // Replies before parsing, so Flutter gets success even when data is null or the
                // screen fails to open.
                result.success("");
                if (data == null)
                    return;
                // data must be a JSON String. It is cast, parsed into MapData.LocationData and
                // passed to ShowLocationActivity.
                MapData.LocationData locationData = GsonUtils.gsonToBean((String) data, MapData.LocationData.class);
                IntentUtils.startActivity(activity, ShowLocationActivity.class, locationData);
                break;
            }
            case "getMapLocation": {
                // result is handed to WxLocationActivity, and this branch sends no reply itself.
                WxLocationActivity.startActivity(activity, result);
                break;
            }
            case "gotoNavi": {
                // data is cast to String and passed straight to NaviUtils. The reply goes out only
                // after showNavi returns.
                String naviData = (String) call.argument("data");
                NaviUtils.showNavi(activity, naviData);
                result.success("");
                break;
            }
            case "isHuaWei": {
                boolean ishw = KayoUtils.isHuaWei();
                result.success(ishw);
                break;
            }
            case "autoDownAPK": {
                // Replies with whatever autoDownAPK returns.
                result.success(KayoUtils.autoDownAPK());
                break;
            }
            case "requestCamera": {
                // Replies true when the camera permission is granted and false when it is refused.
                PermissionsUtils.request(activity, new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onAccept() {
                        result.success(true);
                    }

                    @Override
                    public void onRefused() {
                        result.success(false);
                    }
                }, Manifest.permission.CAMERA);
                break;
            }
            case "requestStorage": {
                // Gives the same true/false reply, covering both external storage permissions
                // together.
                PermissionsUtils.request(activity, new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onAccept() {
                        result.success(true);
                    }

                    @Override
                    public void onRefused() {
                        result.success(false);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }
}
