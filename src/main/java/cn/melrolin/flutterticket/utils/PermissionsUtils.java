/*
 * Wraps RxPermissions so callers get a plain callback after a permission prompt, and also offers a
 * direct check of whether one permission is currently granted.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {

    public static void request(Activity activity, PermissionsCallback callback,
                               String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The emitted boolean is true only when every requested permission is granted. A null
        // callback silently drops the result.
        rxPermissions.request(permissions).subscribe(granted -> {
            if (granted) {
                if (callback != null) {
                    callback.onAccept();
                }
            } else {
                if (callback != null) {
                    callback.onRefused();
                }
            }
        });
    }

    /**
     * @param context
     * @param permission 权限 {@link android.Manifest.permission}
     */
    public static boolean Permission(Activity context, String permission) {
        // 检查该权限是否已经获取
        return ActivityCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Each emitted result calls exactly one of these two methods.
     */
    public interface PermissionsCallback {
        void onAccept();

        void onRefused();
    }
}
