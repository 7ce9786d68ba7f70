/*
 * Asks the user for runtime permissions through RxPermissions and reports the combined result to a
 * two-method callback. A separate method checks a single permission at once, without prompting.
 */
package com.sellatra.ble_printer.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Describe : 权限通用工具类
 */
public class PermissionsUtils {


    //权限请求回调
    public interface  PermissionsCallback {
        void onAccept();
        void onRefused();
    }


    /**
     * 请求授权
     * @param permissionsCallback 请求回调
     *  其他权限参考：Manifest.permission.ACCESS_BACKGROUND_LOCATION
     */
    public static void request(Activity activity,PermissionsCallback permissionsCallback,String... permissions) {
        // RxPermissions emits one boolean for the whole request, true only if every listed
        // permission is granted, so one denial leads to onRefused. A null callback is allowed and
        // simply receives nothing.
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        if (permissionsCallback!=null)
                        permissionsCallback.onAccept();
                    } else {
                        if (permissionsCallback!=null)
                        permissionsCallback.onRefused();
                    }
                });
    }

    /**
     * 判断是否有 xxx权限
     *  其他权限参考：Manifest.permission.ACCESS_BACKGROUND_LOCATION
     * @param permission 需要判断的权限
     * @return true 允许  false 拒绝
     */
    public static boolean Permission(Activity activity,String permission) {
        // Reads only the current grant state, so a permission the user was never asked for returns
        // false.
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
