// Stand-in of the Aliyun push SDK: Oppo vendor channel registration, a no-op that logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("CloudPushService", "OppoRegister.register appId=" + appId + " (no vendor channel in the stand-in)");
    }
}
