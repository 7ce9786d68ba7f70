/*
 * Wraps a location-reporting SDK in static helpers. applicationInit starts a keep-alive foreground
 * notification for the process, init registers the activity with the SDK, and start and stop begin
 * or end reporting for a set of shipping notes. Every SDK result is only logged, so callers get no
 * success or failure signal back. BaseApplication calls applicationInit at process start, and
 * MainActivity calls init in onCreate.
 */
package cn.melrolin.flutterticket

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import cn.melrolin.flutterticket.utils.DLog
import cn.melrolin.flutterticket.utils.KayoUtils

import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.keeplive.KeepLive
import com.hdgq.locationlib.keeplive.config.ForegroundNotification
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener
import com.hdgq.locationlib.keeplive.config.KeepLiveService
import com.hdgq.locationlib.listener.OnResultListener

class TicketLocationUtils {
    companion object{

        fun applicationInit(application: Application){
            // The foreground notification uses the app name as its title, a fixed text and the
            // launcher icon. Tapping it only logs the intent.
            val notification = ForegroundNotification(KayoUtils.getString(R.string.app_name),"网络货运信息交互系统位置信息", R.mipmap.ic_launcher1,
                    object : ForegroundNotificationClickListener{
                        override fun foregroundNotificationClick(context: Context?, intent: Intent?) {
                            DLog.e("TicketLocationUtils", intent.toString())
                        }
                    })
            // 灰色保活
            KeepLive.startWork(application, KeepLive.RunMode.ENERGY, notification, object : KeepLiveService {
                override fun onWorking() {
                    DLog.e("TicketLocationUtils","onWorking")
                }
                override fun onStop() {
                    DLog.e("TicketLocationUtils","onStop")
                }
            })
        }
        fun init(activity: Activity, appId: String, appSecurity: String, enterpriseSenderCode: String, env: Boolean) {
            /**
             * SDK初始化
             * @param context 上下文
             * @param appId  appId申请id
             * @param appSecurity  appKey申请秘钥
             * @param enterpriseSenderCode  企业编码
             * @param env  true 测试环境/false 正式环境
             * @param onResultListener 回调
             */
            com.hdgq.locationlib.LocationOpenApi.init(activity, appId, appSecurity, enterpriseSenderCode, if (env == true) "debug"
            else "release", object : OnResultListener {
                override fun onSuccess() {
                    DLog.e("TicketLocationUtils","init 成功")
                }
                override fun onFailure(errorCode: String, errorMessage: String) {
                    DLog.e("TicketLocationUtils","init 失败 $errorCode ____ $errorMessage")
                }
            })
        }
        fun  start(activity: Activity, shippingNoteInfos:Array<ShippingNoteInfo>){
            // The whole array goes to the SDK in one call, and a single callback reports on all of
            // it.
            LocationOpenApi.start(activity, shippingNoteInfos, object : OnResultListener {
                override fun onSuccess() {
                    DLog.e("TicketLocationUtils","start 成功")
                }
                override fun onFailure(errorCode: String, errorMessage: String) {
                    DLog.e("TicketLocationUtils","start 失败 $errorCode ____ $errorMessage")
                }
            })
        }

        fun stop(activity: Activity, shippingNoteInfos:Array<ShippingNoteInfo>){
            // Ends reporting for the given notes. As with start, errors are only logged and not
            // returned to the caller.
            LocationOpenApi.stop(activity, shippingNoteInfos, object : OnResultListener {
                override fun onSuccess() {
                    DLog.e("TicketLocationUtils","stop 成功")
                }
                override fun onFailure(errorCode: String, errorMessage: String) {
                    DLog.e("TicketLocationUtils","stop 失败 $errorCode ____ $errorMessage")
                }
            })
        }
    }

}
