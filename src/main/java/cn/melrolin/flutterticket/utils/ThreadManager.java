package cn.melrolin.flutterticket.utils;

import android.os.Process;

import cn.melrolin.flutterticket.BaseApplication;

/**
 * 线程工具类
 */
public class ThreadManager {

    /**
     * Runs the task at once when called on the main thread, otherwise posts it to the main
     * thread's handler.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Process.myTid() == BaseApplication.Companion.getMainTid()) {
            runnable.run();
        } else {
            BaseApplication.Companion.getHandler().post(runnable);
        }
    }
}
