/*
 * Serializable holder that pairs an Android permission name with the request code used when asking
 * for it and a message for when it is refused. PermissionUtils passes the name and code to
 * requestPermissions and places errMsg into the failure dialog's title and text.
 */
package cn.melrolin.flutterticket.utils.permission.bean;

import java.io.Serializable;

public class Permission implements Serializable {
    //权限名称
    private String permissionName;
    //请求码
    private int requestType;
    //错误信息，在提醒开启权限的时候使用
    private String errMsg;

    /**
     * Leaves both strings null and the code 0, so set them before handing the object to
     * PermissionUtils.
     */
    public Permission() {
    }

    public Permission(String permissionName, int requestType, String errMsg) {
        this.permissionName = permissionName;
        this.requestType = requestType;
        this.errMsg = errMsg;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "permissionName='" + permissionName + '\'' +
                ", requestType=" + requestType +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
