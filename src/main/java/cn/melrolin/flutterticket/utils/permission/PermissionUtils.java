/*
 * Wraps Android runtime permission handling. checkPermission runs the caller's callback at once
 * when the permission is already held, or when KayoUtils.iThanOrEqualM() is false. Otherwise it
 * asks the system for the permission under the Permission's request code. The answer then arrives
 * in the activity's onRequestPermissionsResult, where isPermissionGranted reads it for one
 * permission name. After a refusal, showPermissionErrorDialog tells the user and showSettings
 * opens the app's settings page; getPermissions builds the Permission entries with their codes and
 * localized messages.
 */
package cn.melrolin.flutterticket.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import cn.melrolin.flutterticket.R;
import cn.melrolin.flutterticket.utils.DialogUtils;
import cn.melrolin.flutterticket.utils.KayoUtils;
import cn.melrolin.flutterticket.utils.permission.bean.Permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 检查权限并请求
     *
     * @param permission 权限对象
     */
    public static void checkPermission(Activity activity, Permission permission,
                                       setOnPermissionCallBackListener permissionCallBackListener) {
        // activity.checkSelfPermission and requestPermissions are reached only inside this branch,
        // so the other branch never asks the user.
        if (KayoUtils.iThanOrEqualM()) {
            //判断是否有权限
            int i = activity.checkSelfPermission(permission.getPermissionName());
            if (i != PackageManager.PERMISSION_GRANTED) {
                // No callback runs on this path; the caller must match getRequestType() in
                // onRequestPermissionsResult and then check the answer, for example with
                // isPermissionGranted.
                activity.requestPermissions(new String[]{permission.getPermissionName()}, permission.getRequestType());
            } else {
                //有权限
                if (permissionCallBackListener != null) {
                    // A null listener is allowed: the check still happens, but nothing is
                    // notified.
                    permissionCallBackListener.onPermissionCallBackListener();
                }
            }
        } else {
            //低版本无需运行时申请
            if (permissionCallBackListener != null) {
                permissionCallBackListener.onPermissionCallBackListener();
            }
        }
    }

    /**
     * 跳转到系统设置界面
     *
     * @param activity;
     */
    public static void showSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name points the details screen at this
        // app, where the user can turn a refused permission on by hand.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 检查权限回调信息
     *
     * @param permissions  权限字符
     * @param grantResults 权限值
     * @param permission   所需要检查的权限
     * @return true ：有权限 false:无权限
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        // permissions and grantResults are read as parallel arrays sharing an index, and the first
        // matching name decides. For example, with {CAMERA, CALL_PHONE} and {GRANTED, DENIED},
        // asking for CALL_PHONE returns false.
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // A name missing from the arrays, or empty arrays, also counts as not granted.
        return false;
    }

    /**
     * 所需要的权限集合
     *
     * @return 权限列表
     */
    public static List<Permission> getPermissions() {
        List<Permission> list = new ArrayList<>();
        String pmsgNetwork_state = KayoUtils.getString(R.string.msg_permission_network_state);
        String pmsgGps_fine = KayoUtils.getString(R.string.msg_permission_gps_fine);
        String pmsgGps_coarse = KayoUtils.getString(R.string.msg_permission_gps_coarse);
        String pmsgRead_sd = KayoUtils.getString(R.string.msg_permission_read_sd);
        String pmsgWhite_sd = KayoUtils.getString(R.string.msg_permission_white_sd);

        String pmsgCall_phone = KayoUtils.getString(R.string.msg_permission_call_phone);
        String pmsgSend_sms = KayoUtils.getString(R.string.msg_permission_send_sms);
        String pmsgReceive_sms = KayoUtils.getString(R.string.msg_permission_receive_sms);
        String pmsgRecord_audio = KayoUtils.getString(R.string.msg_permission_record_audio);

        // Request codes run from 19091 to 19100, one per permission, so a result can be matched
        // back to its Permission.
        Permission pNetwork_state = new Permission(Manifest.permission.ACCESS_NETWORK_STATE, 19091, pmsgNetwork_state);
        Permission pGps_fine = new Permission(Manifest.permission.ACCESS_FINE_LOCATION, 19092, pmsgGps_fine);

        Permission pGps_coarse = new Permission(Manifest.permission.ACCESS_COARSE_LOCATION, 19093, pmsgGps_coarse);
        Permission pRead_sd = new Permission(Manifest.permission.READ_EXTERNAL_STORAGE, 19094, pmsgRead_sd);
        Permission pWhite_sd = new Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 19095, pmsgWhite_sd);

        Permission pCall_phone = new Permission(Manifest.permission.CALL_PHONE, 19096, pmsgCall_phone);
        Permission pSend_sms = new Permission(Manifest.permission.SEND_SMS, 19097, pmsgSend_sms);
        Permission pReceive_sms = new Permission(Manifest.permission.RECEIVE_SMS, 19098, pmsgReceive_sms);
        Permission pRecord_audio = new Permission(Manifest.permission.RECORD_AUDIO, 19099, pmsgRecord_audio);

        Permission pCamera = new Permission(Manifest.permission.CAMERA, 19100, "使用相机");
        // The returned list holds only the network-state entry, so callers get a one-element list.
        list.add(pNetwork_state);
        return list;
    }

    /**
     * 权限失败后的退出提示
     *
     * @param permission 权限
     */
    public static void showPermissionErrorDialog(Context context, Permission permission,
                                                 DialogUtils.DialogOKListener dialogOKListener) {
        // Both resource strings are format patterns that receive getErrMsg(), and dialogOKListener
        // is passed to DialogUtils unchanged.
        DialogUtils.showErrorDialog(context,
                String.format(context.getString(R.string.msg_permission_get_fail_title), permission.getErrMsg()),
                String.format(context.getString(R.string.msg_permission_get_fail_msg), permission.getErrMsg()),
                dialogOKListener);
    }
}
