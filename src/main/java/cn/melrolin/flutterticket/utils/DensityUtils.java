package cn.melrolin.flutterticket.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.melrolin.flutterticket.BaseApplication;

/**
 * Unit conversions based on the display metrics. A null Context falls back to the application
 * context from BaseApplication.
 */
public class DensityUtils {
    /**
     * Convert DP to PX according to the screen density
     *
     * @param dpValue the value in DP
     * @param context the context of this application where we get the screen density
     * @return the converted PX value
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds positive values to the nearest pixel. For example,
        // 30 dp at density 2.75 gives 82.5 + 0.5, which is 83 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The int and double overloads always use the application context, never an activity's.
     */
    public static int dp2px(int dp) {
        Context context = BaseApplication.Companion.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(double dp) {
        Context context = BaseApplication.Companion.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5d);
    }

    /**
     * Convert PX to DP according to the screen density
     *
     * @param pxValue the value in PX
     * @param context the context of this application where we get the screen density
     * @return the converted DP value
     */
    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dp2px with the same rounding. For example, 83 px at density 2.75
        // gives 30.18 + 0.5, which is 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Convert SP to PX according to the screen density
     *
     * @param spValue the value in SP
     * @param context the context of this application where we get the screen density
     * @return the converted PX value
     */
    public static int sp2px(Context context, float spValue) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        // scaledDensity includes the user's font size setting, so sp results change with it while
        // dp results do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Convert PX to SP according to the screen density
     *
     * @param pxValue the value in PX
     * @param context the context of this application where we get the screen density
     * @return the converted SP value
     */
    public static int px2sp(Context context, float pxValue) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Get the widthPixels of the screen
     *
     * @param ctx the context of this application where we get the widthPixels
     * @return the dimension of {@link DisplayMetrics#widthPixels}
     */
    public static int getScreenWidth(Context ctx) {
        // A null ctx is passed straight to getScreenSize, which handles the fallback.
        DisplayMetrics displayMetrics = getScreenSize(ctx);
        return displayMetrics.widthPixels;
    }

    /**
     * Get the heightPixels of the screen
     *
     * @param ctx the context of this application where we get the heightPixels
     * @return the dimension of {@link DisplayMetrics#heightPixels}
     */
    public static int getScreenHeight(Context ctx) {
        if (ctx == null) {
            ctx = BaseApplication.Companion.getContext();
        }
        DisplayMetrics displayMetrics = getScreenSize(ctx);
        return displayMetrics.heightPixels;
    }


    /**
     * Get the size of the screen
     *
     * @param ctx the context of this application where we get the size
     * @return the {@link DisplayMetrics} of the screen
     */
    public static DisplayMetrics getScreenSize(Context ctx) {
        if (ctx == null) {
            ctx = BaseApplication.Companion.getContext();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // With no WindowManager, a zeroed DisplayMetrics is returned, so callers see a width and
        // height of 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }
}
