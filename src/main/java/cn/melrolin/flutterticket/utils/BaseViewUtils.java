/*
 * Status bar helpers for an Activity window. One paints the bar solid white or black and sets or
 * clears the light-status-bar flag so its icons stay readable. The other reads the platform's
 * status bar height.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏相关工具类
 */
public class BaseViewUtils {

    /**
     * 设置状态栏颜色
     *
     * @param light true 为高亮状态（白底黑字），false 为黑底白字
     */
    public static void setStatusBarColor(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // A window's status bar color shows only when the window draws system bar backgrounds and
        // is not translucent, so both flags are set before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(light ? Color.WHITE : Color.BLACK);
        View decorView = window.getDecorView();
        // Starts from the current flags so other system UI bits are kept and only the light bit
        // changes.
        int flags = decorView.getSystemUiVisibility();
        // The light flag turns the status bar icons dark.
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 获取状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
