/*
 * Shows short or long Android toasts from any code, using the application context when none is
 * given. show reuses one static Toast and only swaps its text, while showOnce builds a new Toast
 * on each call; the Thread variants wrap either one in a Runnable passed to
 * ThreadManager.runOnUiThread. Setting the public showAble flag to false makes them all do
 * nothing, and only a String or an Integer string resource id is displayed.
 */
package cn.melrolin.flutterticket.utils;

import android.content.Context;
import android.widget.Toast;

import cn.melrolin.flutterticket.BaseApplication;

/**
 * Toast统一管理类
 * 未传入Context时，使用Application中的Context
 */
public class ToastUtils {
    //是否需要弹出Toast
    public static boolean showAble = true;

    /**
     * Shared by show; it is made on the first show with that call's context and duration, and
     * later calls change only its text, so a showLong after a showShort keeps the short duration.
     */
    private static Toast mToast;

    /**
     * 取消Toast显示
     */
    public static void cancelToast() {
        // Cancels only the shared toast; toasts from showOnce are not kept, so they cannot be
        // cancelled here.
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showShortThread(final Object message) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes a null context, so show falls back to the application context whatever
                // thread called showShortThread.
                ToastUtils.show(null, message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongThread(final Object message) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(null, message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showShortThreadOnce(final Object message) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showOnce(null, message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongThreadOnce(final Object message) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showOnce(null, message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showShort(Context context, Object message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showShort(Object message) {
        show(null, message, Toast.LENGTH_SHORT);
    }


    /**
     * 长时间显示Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showLong(Context context, Object message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showLong(Object message) {
        show(null, message, Toast.LENGTH_LONG);
    }

    /**
     * 复用同一个Toast显示
     *
     * @param message 显示的内容 - String 或字符串资源id
     */
    private static void show(Context context, Object message, int duration) {
        if (showAble) {
            if (context == null) {
                // This fallback is what lets every overload without a Context pass null.
                context = BaseApplication.Companion.getContext();
            }
            if (message instanceof String) {
                if (mToast == null) {
                    mToast = Toast.makeText(context, ((String) message), duration);
                } else {
                    mToast.setText(((String) message));
                }
            } else if (message instanceof Integer) {
                if (mToast == null) {
                    // The Integer is unboxed and taken as a string resource id; an unknown id
                    // makes the resource lookup throw Resources.NotFoundException.
                    mToast = Toast.makeText(context, ((int) message), duration);
                } else {
                    mToast.setText(((int) message));
                }
            } else {
                // Any other type, for example a Long or a StringBuilder, returns here without
                // showing anything.
                return;
            }
            mToast.show();
        }
    }


    /**
     * 短时间显示Toast，每次新建Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showOnceShort(Context context, Object message) {
        showOnce(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast，每次新建Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showOnceShort(Object message) {
        showOnce(null, message, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast，每次新建Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showOnceLong(Context context, Object message) {
        showOnce(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast，每次新建Toast
     *
     * @param message 显示的内容 - Object
     */
    public static void showOnceLong(Object message) {
        showOnce(null, message, Toast.LENGTH_LONG);
    }

    /**
     * 新建一个Toast显示
     *
     * @param message 显示的内容 - String 或字符串资源id
     */
    private static void showOnce(Context context, Object message, int duration) {
        if (showAble) {
            if (context == null) {
                context = BaseApplication.Companion.getContext();
            }
            if (message instanceof String) {
                // A new toast on every call, so repeated calls each produce their own toast rather
                // than replacing the text of one.
                Toast.makeText(context, ((String) message), duration).show();
            } else if (message instanceof Integer) {
                Toast.makeText(context, ((int) message), duration).show();
            }
        }
    }

}
