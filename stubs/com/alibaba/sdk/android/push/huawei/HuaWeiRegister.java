// Stand-in of the Aliyun push SDK: Huawei vendor channel registration, a no-op that logs.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("CloudPushService", "HuaWeiRegister.register (no vendor channel in the stand-in)");
    }
}
