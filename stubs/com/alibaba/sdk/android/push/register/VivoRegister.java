// Stand-in of the Aliyun push SDK: Vivo vendor channel registration, a no-op that logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("CloudPushService", "VivoRegister.register (no vendor channel in the stand-in)");
    }
}
