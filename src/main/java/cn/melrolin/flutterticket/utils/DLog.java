/*
 * Wraps android.util.Log so each level writes only when BuildConfig.DEBUG is true, with ARROW
 * prefixed to every message. With DEBUG false, every call returns without logging.
 */
package cn.melrolin.flutterticket.utils;

import android.util.Log;

import cn.melrolin.flutterticket.BuildConfig;

public class DLog {
    /**
     * Prefixed to the message, not the tag: e("Map", "ready") logs ">>DLog================>>ready"
     * under tag "Map" in a debug build.
     */
    public static final String ARROW = ">>DLog================>>";

    public static void e(String tag, String string) {
        if (!BuildConfig.DEBUG) return;
        Log.e(tag, ARROW + string);
    }

    public static void w(String tag, String string) {
        if (!BuildConfig.DEBUG) return;
        Log.w(tag, ARROW + string);
    }


    public static void d(String tag, String string) {
        if (!BuildConfig.DEBUG) return;
        Log.d(tag, ARROW + string);
    }

    public static void i(String tag, String string) {
        if (!BuildConfig.DEBUG) return;
        Log.i(tag, ARROW + string);
    }

    public static void v(String tag, String string) {
        if (!BuildConfig.DEBUG) return;
        Log.v(tag, ARROW + string);
    }
}
