/*
 * Receives the same Aliyun push callbacks as PushMessageIntentService and logs every one. For a
 * notification, it first logs each custom key and value, then sends the JSON of PushData(1,
 * summary) to Flutter through FlutterUtils.share().registerUtils.pluginPush. That forwarding
 * matches the intent service, so Flutter sees one message format whichever class handles the
 * notification. The other callbacks only write to the log.
 */
package cn.melrolin.flutterticket.utils.push;

import android.content.Context;

import cn.melrolin.flutterticket.bean.PushData;
import cn.melrolin.flutterticket.utils.DLog;
import com.sellatra.ble_printer.utils.GsonUtils;
import cn.melrolin.flutterticket.utils.registrant.FlutterUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PushMessageReceiver extends MessageReceiver {

    public static final String REC_TAG = "PushMessageReceiver";

    /**
     * 收到Push通知回调
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extMap) {

        // A null extMap only writes a note to the log; forwarding below still happens.
        if (extMap != null) {
            Set<Map.Entry<String, String>> entrySet = extMap.entrySet();
            // With a raw Iterator, each entry must be cast back to Map.Entry, and its key and
            // value cast to String.
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry item = (Map.Entry) iterator.next();
                String key = (String) item.getKey();
                String val = (String) item.getValue();
                DLog.e(REC_TAG, "@Get diy param : Key=" + key + " , Value=" + val);
            }
        } else {
            DLog.e(REC_TAG, "@收到通知 && 自定义消息为空");
        }

        DLog.e(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        // Runs whether or not extMap was null; the custom parameters are logged but are not part
        // of the JSON sent to Flutter.
        FlutterUtils.share().registerUtils.pluginPush.sendBasicMessage(GsonUtils.toJson(new PushData(1, summary)));
    }

    /**
     * 应用处于前台的通知回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        DLog.e(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary
                + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * 处理消息
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages are only logged here and are not forwarded.
        DLog.e(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 通知打开
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        DLog.e(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 删除通知的回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        DLog.e(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 点击后通知栏的点击回调 不响应任何动作
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        DLog.e(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

    }
}
