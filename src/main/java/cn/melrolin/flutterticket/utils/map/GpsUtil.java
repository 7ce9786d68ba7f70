/*
 * Checks whether device location is on and sends the user to turn it on. One route is a confirm
 * dialog that opens the location settings screen for a result. The other is a broadcast to the
 * settings widget. GPS_REQUEST_CODE links the settings screen's return to the caller's
 * onActivityResult.
 */
package cn.melrolin.flutterticket.utils.map;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import cn.melrolin.flutterticket.R;

/**
 * gps 操作
 */
public class GpsUtil {

    /**
     * LocationUtil.onActivityResult matches this code to restart location after the settings
     * screen closes. openGPS2 also uses it as the PendingIntent request code.
     */
    public static final int GPS_REQUEST_CODE = 9109;

    /**
     * 获取gps 是否已经打开
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); // 通过系统服务取得LocationManager对象
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// 判断GPS模块是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        // Either provider is enough, so network location alone reports true even with the GPS
        // provider off.
        return (gps || network);
    }

    /**
     * One dialog for the whole app, shared by every openGPS call.
     */
    private static AlertDialog alertDialog;

    /**
     * 跳转到设置页面
     */
    public static void openGPS(Activity context, String msg) {
        // Closing a dialog that is still showing keeps repeated calls from stacking dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("需要开启定位")
                .setMessage(msg)
                //设置对话框的按钮
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Started for a result on the given Activity, so that Activity's
                        // onActivityResult receives GPS_REQUEST_CODE.
                        context.startActivityForResult(intent,
                                GPS_REQUEST_CODE);//此为设置完成后返回到获取界面
                        try {
                            dialog.dismiss();
                            dialog.cancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).show();
    }

    public static void openGPS2(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            // The broadcast is sent at once with flags 0. A cancelled PendingIntent is only
            // printed.
            PendingIntent.getBroadcast(context, GPS_REQUEST_CODE, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


}
