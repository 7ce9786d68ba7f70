/*
 * Sets up process-wide state when the app process starts. It stores the application context, a
 * main-thread handler and the main thread id in companion fields, then initialises the map and
 * location SDKs and registers for cloud push. Push registration creates the notification channel
 * first, then registers the device with the push service and with each vendor channel. On success
 * the device id is passed to the Flutter side as JSON. The companion fields are lateinit, so
 * reading them before onCreate has run throws.
 */
package cn.melrolin.flutterticket

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Process
import android.util.Log

import cn.melrolin.flutterticket.bean.PushData
import com.sellatra.ble_printer.utils.GsonUtils
import cn.melrolin.flutterticket.utils.registrant.FlutterUtils

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MeizuRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

import io.flutter.app.FlutterApplication

class BaseApplication : FlutterApplication() {
    private val TAG = BaseApplication::class.java.simpleName
    companion object {
        /** 应用程序上下文  */
        lateinit var context: Context
            private set
        /** application  */
        private lateinit var baseApplication: BaseApplication
        /**
         * Returns the stored instance typed only as Context. Like context, it can be used only
         * after onCreate has assigned it.
         */
        val application: Context
            get() = baseApplication
        lateinit var handler: Handler
            private set
        /**
         * Thread id recorded in onCreate, which runs on the main thread. It stays 0 until then.
         */
        var mainTid: Int = 0
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化应用程序上下文
        context = applicationContext
        baseApplication = this
        mainTid = Process.myTid()
        // It is created on the main thread, so it posts to the main looper.
        handler = Handler()

        loadLibrary()
        initCloudChannel(this)
    }
    private fun initCloudChannel(applicationContext: Context) {
        createNotificationChannel()
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
                val deviceId = pushService.getDeviceId()
                // Sends PushData(0, deviceId), serialized with Gson, over the push plugin's
                // message channel. If registerUtils or pluginPush is still null, the id is only
                // logged and not delivered.
                FlutterUtils.share().registerUtils?.pluginPush?.sendBasicMessage(GsonUtils.toJson(PushData(0, deviceId)))
                Log.d(TAG, "init cloudchannel success " + deviceId)
            }
            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage)
            }
        })

        // Vendor channels are registered after the main push registration is started. Their ids
        // and keys come from string resources.
        MiPushRegister.register(applicationContext, getString(R.string.pushXiaoMiAppId), getString(R.string.pushXiaoMiAppKey))
        HuaWeiRegister.register(this)
        MeizuRegister.register(applicationContext, getString(R.string.pushMeiZuAppId), getString(R.string.pushMeiZuAppKey))
        OppoRegister.register(applicationContext, getString(R.string.pushOppoAppKey), getString(R.string.pushOppoAppSecret))
        VivoRegister.register(applicationContext)
    }
    /**
     * 推送通道注册
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from Android O, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Android keeps most settings of a channel id that already exists. Changing
            // importance, lights or vibration here has no effect on devices where "ticket" was
            // already created.
            val notificationChannel = NotificationChannel("ticket",
                    "notification channel", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "notification description"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            // The values are milliseconds that alternate between wait and vibrate: wait 100 before
            // the first buzz, vibrate 200, pause 300, and so on.
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
    }
    private fun loadLibrary() {
        SDKInitializer.initialize(this)
        // Sets the map SDK to use BD09LL coordinates.
        SDKInitializer.setCoordType(CoordType.BD09LL)
        TicketLocationUtils.applicationInit(this)
    }
}
