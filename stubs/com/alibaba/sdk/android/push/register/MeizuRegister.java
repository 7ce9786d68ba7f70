// Stand-in of the Aliyun push SDK: Meizu vendor channel registration, a no-op that logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("CloudPushService", "MeizuRegister.register appId=" + appId + " (no vendor channel in the stand-in)");
    }
}
