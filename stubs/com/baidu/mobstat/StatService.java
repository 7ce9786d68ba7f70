// Stand-in of the Baidu statistics SDK: logs what it is told instead of reporting it.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void setOn(Context context, int flags) {
        Log.i(TAG, "on " + flags);
    }

    public static void start(Context context) {
        Log.i(TAG, "start");
    }

    public static void setAppKey(String appKey) {
        Log.i(TAG, "appKey " + appKey);
    }

    /**
     * The save flag is only dropped here; in the SDK it asks that the channel be kept for later
     * launches.
     */
    public static void setAppChannel(Context context, String channel, boolean save) {
        Log.i(TAG, "channel " + channel);
    }

    public static void setDebugOn(boolean on) {
        Log.i(TAG, "debug " + on);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "page end " + page);
    }
}
