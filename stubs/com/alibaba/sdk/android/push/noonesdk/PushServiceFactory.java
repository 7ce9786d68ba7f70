// Stand-in of the Aliyun push SDK: init and the push service, registering with a fixed per-install device id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final String TAG = "CloudPushService";
    private static String deviceId;

    /** Makes the device id once per installation and keeps it in the app's SharedPreferences. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
        deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        Log.i(TAG, "init deviceId=" + deviceId);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final CloudPushService SERVICE = new CloudPushService() {
        /** Answers later on the main thread, as the server would: success, with the device id. */
        @Override
        public void register(Context context, CommonCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (deviceId == null) {
                    callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called");
                } else {
                    Log.i(TAG, "register success deviceId=" + deviceId);
                    callback.onSuccess(deviceId);
                }
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    };
}
