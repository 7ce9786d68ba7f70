/*
 * Hosts the Flutter UI and handles start-up permissions, app statistics, location setup and
 * installation of downloaded update packages. configureFlutterEngine registers plugins, then walks
 * the permission list from PermissionUtils one entry at a time. permissionIndex marks the current
 * entry, and each grant moves it forward. A denial shows a dialog whose confirm button closes the
 * activity. When the index passes the end and automatic APK download is enabled, the user is asked
 * to allow installs from unknown sources, and the check runs again after each return from
 * settings. A receiver registered in onCreate and removed in onDestroy installs the downloaded
 * file whose name matches the saved one.
 */
package cn.melrolin.flutterticket

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import cn.melrolin.flutterticket.utils.DLog
import cn.melrolin.flutterticket.utils.DialogUtils
import cn.melrolin.flutterticket.utils.KayoUtils
import cn.melrolin.flutterticket.utils.PermissionsUtils
import cn.melrolin.flutterticket.utils.SharedUtils
import cn.melrolin.flutterticket.utils.map.LocationUtils
import cn.melrolin.flutterticket.utils.permission.PermissionUtils
import cn.melrolin.flutterticket.utils.permission.bean.Permission
import cn.melrolin.flutterticket.utils.permission.setOnPermissionCallBackListener
import cn.melrolin.flutterticket.utils.registrant.FlutterUtils
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginUpdate

import com.baidu.mobstat.StatService

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    /**
     * Permissions still to be walked. It is null until initPermission runs, and procPermission
     * does nothing while it is null.
     */
    private var permissions: List<Permission>? = null
    /**
     * Position in permissions of the entry being handled. It only grows, and it equals
     * permissions.size once all entries are done.
     */
    internal var permissionIndex: Int = 0

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        //注册插件
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        FlutterUtils.share().registerUtils.registerWith(flutterEngine)
        //适配Android 6 以上权限
        initPermission()
        //定位初始化
        LocationUtils.share().init(this)
        StatService.setOn(getContext(), 16)
        StatService.start(getContext())
        // A separate request for camera, storage and location. Both callbacks are empty, so the
        // result changes nothing here.
        PermissionsUtils.request(this, object : PermissionsUtils.PermissionsCallback {
            override fun onAccept() {

            }

            override fun onRefused() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
    /**
     * 开机动态权限获取
     */
    private fun initPermission() {
        // Runs only when KayoUtils.iThanOrEqualM() is true. showPermissionDialog always returns
        // true, so that is the only condition.
        if (KayoUtils.iThanOrEqualM()) {
            if (showPermissionDialog()) {
                // Resets the index so each call starts again from the first permission.
                permissionIndex = 0
                permissions = PermissionUtils.getPermissions()
                procPermission()
            }
        }
    }

    /**
     * 处理权限
     */
    private fun procPermission() {
        val permissions = this.permissions ?: return
        if (permissions.size > 0) {
            // Example: with three permissions, indexes 0, 1 and 2 are handled in turn. After the
            // third grant the index is 3, equal to the size, so the else branch runs once.
            if (permissionIndex < permissions.size) {
                dealPermission(permissions[permissionIndex])
            } else {
                // 权限处理完毕后，APK自动下载时在O以上检测安装未知应用权限
                if (KayoUtils.autoDownAPK()) {
                    checkIsAndroidO()
                }
            }
        }
    }

    /**
     * 处理权限
     */
    private fun dealPermission(permission: Permission) {
        // When the listener fires, the index moves on and procPermission recurses into the next
        // entry.
        PermissionUtils.checkPermission(this, permission, object : setOnPermissionCallBackListener {
            override fun onPermissionCallBackListener() {
                permissionIndex++
                procPermission()
            }
        })
    }

    /**
     * 处理权限
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissionList: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissionList, grantResults)
        // These guards ignore results that arrive when no walk is active or when all entries are
        // done.
        if (permissions == null) {
            return
        }
        if (permissions!!.size <= 0) {
            return
        }
        if (permissions!!.size <= permissionIndex) {
            return
        }
        val permission = permissions!![permissionIndex]
        // Results whose request code differs from the current entry's requestType are ignored and
        // do not advance the walk.
        if (permission.requestType != requestCode) {
            return
        }
        // A grant moves to the next permission. A denial shows an error dialog, and the walk stops
        // at this index.
        if (PermissionUtils.isPermissionGranted(permissionList, grantResults, permission.permissionName)) {
            permissionIndex++
            procPermission()
        } else {
            PermissionUtils.showPermissionErrorDialog(this, permission, object : DialogUtils.DialogOKListener {
                override fun positive() {
                    // Confirming the error dialog closes the activity.
                    finish()
                }
            })
        }
    }
    /**
     * 检测 未知安装权限
     */
    private fun checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether the user has allowed this app to install
            // packages.
            if (!getPackageManager().canRequestPackageInstalls()) {
                DialogUtils.showDialog(this,
                        true, false,
                        "只有允许" + KayoUtils.getString(R.string.app_name) + "APP安装应用, 才能安装更新!",
                        "请在 \\安装未知应用\\" + KayoUtils.getString(R.string.app_name) + " 里面打开",
                        "确定",
                        "取消", object : DialogUtils.DialogOKCancelListener {
                    override fun positive() {
                        val intent = Intent()
                        try {
                            // The package: URI points the settings screen at this app.
                            intent.setData(Uri.parse("package:" + getPackageName()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        } else {
                            intent.setAction(Settings.ACTION_SECURITY_SETTINGS)
                        }
                        // Request code 10012 sends the return to onActivityResult, which runs this
                        // check again. The dialog repeats until installs are allowed or the user
                        // cancels, and cancelling closes the activity.
                        startActivityForResult(intent, 10012)
                    }

                    override fun negative() {
                        finish()
                    }
                })
            }
        }
    }

    /**
     * 显示权限框
     */
    protected fun showPermissionDialog(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10012) {
            checkIsAndroidO()
        }
    }

    override fun onResume() {
        super.onResume()
        // Statistics tracking for this screen pairs onResume with the onPause call below.
        StatService.onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(activity)
    }
    private var receiver: DownloadCompleteReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = DownloadCompleteReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE")
        // The receiver stays registered for the life of the activity and is removed in onDestroy.
        registerReceiver(receiver, intentFilter)
        DLog.e("MainActivity", "=================== onCreate")
        TicketLocationUtils.init(this, "1111", "11111", "11111", true)
    }
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        DLog.e("MainActivity", "=================== onDestroy")
    }
    class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            /**
             * 获取下载完成app
             */
            DLog.e("MainActivity", "================== BroadcastReceiver ="+intent)
            if (intent.action == null) {
                return
            }
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // Scans the download directory for a file whose name equals the one stored by
                // SharedUtils and installs the first match using the application context. Any
                // completed download triggers this scan, and nothing happens when no name matches.
                val file = PluginUpdate.getExternalStorageDownload()
                val list = file.listFiles()
                val fileName = SharedUtils.getFileName()
                for (f in list) {
                    if (f.name == fileName) {
                        PluginUpdate.installApk(BaseApplication.application, f)
                        break
                    }
                }

            }
        }
    }
}
