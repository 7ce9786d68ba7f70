// Stand-in of the Aliyun push SDK: the push receiver, turning RECEIVE intents into its callbacks.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * Intent: action {@link #ACTION}, String extra "type" (notification | message | opened |
 * clickedWithNoAction | removed | receivedInApp), extras "title", "summary", "extraMap" (a
 * HashMap&lt;String,String&gt;), "content", "messageId", int "openType", "openActivity", "openUrl".
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        dispatch(context, intent, this, null);
    }

    /** The intent → callback mapping, shared with AliyunMessageIntentService (one target is null). */
    @SuppressWarnings("unchecked")
    static void dispatch(Context c, Intent i, MessageReceiver r, AliyunMessageIntentService s) {
        String title = i.getStringExtra("title");
        String summary = i.getStringExtra("summary");
        Map<String, String> map = (Map<String, String>) i.getSerializableExtra("extraMap");
        String json = map == null ? null : new JSONObject(map).toString();
        String type = String.valueOf(i.getStringExtra("type"));
        switch (type) {
            case "notification":
                if (r != null) r.onNotification(c, title, summary, map);
                else s.onNotification(c, title, summary, map);
                break;
            case "message":
                CPushMessage message = new CPushMessage(title, i.getStringExtra("content"));
                if (r != null) r.onMessage(c, message);
                else s.onMessage(c, message);
                break;
            case "opened":
                if (r != null) r.onNotificationOpened(c, title, summary, json);
                else s.onNotificationOpened(c, title, summary, json);
                break;
            case "clickedWithNoAction":
                if (r != null) r.onNotificationClickedWithNoAction(c, title, summary, json);
                else s.onNotificationClickedWithNoAction(c, title, summary, json);
                break;
            case "removed":
                if (r != null) r.onNotificationRemoved(c, i.getStringExtra("messageId"));
                else s.onNotificationRemoved(c, i.getStringExtra("messageId"));
                break;
            case "receivedInApp":
                int openType = i.getIntExtra("openType", 0);
                String activity = i.getStringExtra("openActivity");
                String url = i.getStringExtra("openUrl");
                if (r != null) r.onNotificationReceivedInApp(c, title, summary, map, openType, activity, url);
                else s.onNotificationReceivedInApp(c, title, summary, map, openType, activity, url);
                break;
            default:
                Log.w("MessageReceiver", "unknown push type " + type);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
