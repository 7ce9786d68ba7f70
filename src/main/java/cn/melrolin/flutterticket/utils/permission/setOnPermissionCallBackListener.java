/*
 * Callback run by PermissionUtils.checkPermission once the permission is known to be usable.
 */
package cn.melrolin.flutterticket.utils.permission;

/**
 * 此接口 用于判断某个权限是否通过
 * 如果通过，交互友善
 */

public interface setOnPermissionCallBackListener {
    void onPermissionCallBackListener();
}
