/*
 * Receives Aliyun push events and logs each one through DLog. Only onNotification passes anything
 * on: it serializes PushData(1, summary) with GsonUtils and sends it to Flutter through the
 * PluginPush held by the FlutterUtils singleton. That field is set only by
 * RegisterUtils.registerWith, so forwarding depends on registration having run on the singleton's
 * RegisterUtils first.
 */
package cn.melrolin.flutterticket.utils.push;

import android.content.Context;

import cn.melrolin.flutterticket.bean.PushData;
import cn.melrolin.flutterticket.utils.DLog;
import com.sellatra.ble_printer.utils.GsonUtils;
import cn.melrolin.flutterticket.utils.registrant.FlutterUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 推送消息接收服务
 */

public class PushMessageIntentService extends AliyunMessageIntentService {

    /**
     * The tag begins with PushMessageReceiver's tag, so filtering logs on that string shows output
     * from both classes.
     */
    public static final String REC_TAG = "PushMessageReceiver PushMessageIntentService";

    /**
     * onNotification消息
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        DLog.e(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        // Only the summary reaches Flutter; the title and extraMap are logged or dropped.
        FlutterUtils.share().registerUtils.pluginPush.sendBasicMessage(GsonUtils.toJson(new PushData(1, summary)));
    }

    /**
     * 消息接收
     */
    @Override
    protected void onMessage(Context context, CPushMessage pushMessage) {
        // Custom messages are only logged and do not reach Flutter.
        DLog.e(REC_TAG, "收到一条推送消息 ： " + pushMessage.getTitle() + ", content:" + pushMessage.getContent());
    }

    /**
     * 通知被点击打开的回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        DLog.e(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 点击后通知栏的点击回调 不响应任何动作
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        DLog.e(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 删除通知的回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        DLog.e(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 应用处于前台的通知回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        DLog.e(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary
                + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
