/*
 * Static helpers shared across the app: fixed feature switches, resource lookups, Android version
 * checks, network and package-info queries, and small view utilities. Most lookups take an
 * optional Context and substitute BaseApplication.Companion.getContext() when it is null, so they
 * can run from code that holds no context. Every version check comes down to iThanOrEqual, which
 * compares Build.VERSION.SDK_INT with an API level. getResource uses these checks to pick the
 * color API that suits the running platform.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melrolin.flutterticket.BaseApplication;

import java.util.Random;
import java.util.UUID;

public class KayoUtils {


    /**
     * Feature switches with hard-coded answers. The first eight return true and the three after
     * them return false, so changing a behavior means editing the return value here.
     */
    public static boolean rejuectCanDelete() {
        return true;
    }

    public static boolean enableTriggers() {
        return true;
    }

    public static boolean lowDialog() {
        return true;
    }

    public static boolean lockNameNoDevice() {
        return true;
    }

    public static boolean autoLinkBle() {
        return true;
    }

    public static boolean noExit() {
        return true;
    }

    public static boolean noFirst() {
        return true;
    }

    public static boolean shortLockName() {
        return true;
    }

    // 显示完成按钮
    public static boolean showFinishBtn() {
        return false;
    }

    // 自动下载apk
    public static boolean autoDownAPK() {
        return false;
    }

    // 是否关闭空锁
    public static boolean closeEmptyLock() {
        return false;
    }

    public static String getString(int id) {
        return getString(null, id);
    }

    /**
     * The null fallback lets getString(int) work without a caller context.
     */
    public static String getString(Context context, int id) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        return context.getString(id);
    }

    /**
     * Despite its name, this returns a color int. From API 23 the two-argument Resources.getColor
     * is used with a null theme; older platforms only have the one-argument form.
     */
    public static int getResource(Context context, int id) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }

        int value = 0;
        if (iThanOrEqualM()) {// 6.0以上 获取颜色方法过期
            value = context.getResources().getColor(id, null);
        } else {
            value = context.getResources().getColor(id);
        }
        return value;
    }


    /**
     * Unlike the int overload, this one gets its null fallback through getContext.
     */
    public static Resources getResource(Context context) {
        return getContext(context).getResources();
    }

    public static int getColor(Context context, int id) {
        return getResource(context, id);
    }

    public static int getColor(int id) {
        return getResource(null, id);
    }

    public static int getRandomColor() {
        // Color.parseColor reads the six-digit form as fully opaque, so the returned int always
        // has alpha 0xFF.
        return Color.parseColor(getRandomColorStr());
    }

    /**
     * Builds a #RRGGBB string from three random 0–255 channels. Integer.toHexString drops leading
     * zeros, so single-digit results are padded. For example, red 10 gives "A", padded to "0A";
     * with green 255 ("FF") and blue 60 ("3C") the result is "#0AFF3C".
     */
    public static String getRandomColorStr() {
        Random random = new Random();
        String sRed = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String sGreen = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String sBlue = Integer.toHexString(random.nextInt(256)).toUpperCase();

        sRed = sRed.length() == 1 ? "0" + sRed : sRed;
        sGreen = sGreen.length() == 1 ? "0" + sGreen : sGreen;
        sBlue = sBlue.length() == 1 ? "0" + sBlue : sBlue;
        String sColor = "#" + sRed + sGreen + sBlue;
        return sColor;
    }

    /**
     * getDimensionPixelSize converts the dimension resource to whole pixels for the current screen
     * density.
     */
    public static int getDimen(Context context, int id) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return getDimen(null, id);
    }

    public static Context getContext(Context context) {
        if (context == null) {
            context = BaseApplication.Companion.getContext();
        }
        return context;
    }

    /**
     * True when the context is null, or is the application's own context or Application object.
     * The launchers in IntentUtils treat that as "not an Activity" and add FLAG_ACTIVITY_NEW_TASK.
     * The comparison is by reference, not by equals.
     */
    public static boolean BaseApplicationContext(Context context) {
        return context == null ||
                context == BaseApplication.Companion.getContext() ||
                context == BaseApplication.Companion.getApplication();
    }

    /**
     * 大于等于5.0
     */
    public static boolean iThanOrEqualL() {
        if (iThanOrEqual(android.os.Build.VERSION_CODES.LOLLIPOP)) {
            return true;
        }
        return false;
    }

    /**
     * 大于等于6.0
     *
     * @return
     */
    public static boolean iThanOrEqualM() {
        if (iThanOrEqual(Build.VERSION_CODES.M)) {
            return true;
        }
        return false;
    }

    public static boolean iThanOrEqualN() {
        if (iThanOrEqual(Build.VERSION_CODES.N)) {
            return true;
        }
        return false;
    }

    /**
     * True when the running platform's SDK_INT is at least ver. For example, on API 23 a check
     * against 21 (LOLLIPOP) or 23 (M) passes, and a check against 24 (N) fails.
     */
    public static boolean iThanOrEqual(int ver) {
        if (Build.VERSION.SDK_INT >= ver) {
            return true;
        }
        return false;
    }

    /**
     * Reads connectivity through the application context, never a caller's. It reports true only
     * when an active network exists and NetworkInfo says it is both available and connected. A
     * missing ConnectivityManager, or any exception such as a SecurityException without the
     * network-state permission, yields false.
     */
    public static boolean networkStatusOK() {
        boolean netStatus = false;
        try {
            ConnectivityManager connectManager = (ConnectivityManager) BaseApplication.Companion.getContext()
                    .getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (connectManager != null) {
                NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    // 当前网络是连接的
                    if (netInfo.isConnected()) {
                        // 当前所连接的网络可用
                        netStatus = true;
                    }
                }
            } else {
                netStatus = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            netStatus = false;
        }

        return netStatus;
    }

    public static void hideInput(Context context, View view) {
        // The view must be attached to a window, because its token identifies whose keyboard to
        // hide. Flag 0 hides the keyboard however it was shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    public static Drawable getDrawable(int resId) {
        // Uses the application context, so theme attributes resolve against the application theme
        // rather than an Activity's.
        return getDrawable(BaseApplication.Companion.getContext(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // From Lollipop, Context.getDrawable applies the theme. Earlier versions use the unthemed
        // resource call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    public static boolean isImageViewDrawableIsDefault(Context context, ImageView imageView,
                                                       int defaultResId) {
        // Drawables inflated from the same resource share a ConstantState, so comparing constant
        // states tells whether the image shown came from defaultResId. getCurrent() unwraps
        // state-list and similar containers to the drawable actually displayed. A missing view or
        // drawable also counts as the default.
        if (imageView == null ||
                imageView.getDrawable() == null ||
                imageView.getDrawable().getCurrent() == null ||
                imageView.getDrawable().getCurrent().getConstantState() ==
                        KayoUtils.getDrawable(context, defaultResId).getConstantState()) {
            return true;
        }
        return false;
    }

    public static void setImageDrawable(Context context, ImageView imageView,
                                        int resId) {
        imageView.setImageDrawable(KayoUtils.getDrawable(context, resId));
    }

    /**
     * The int versionCode is appended to "", so 42 becomes "42". If the package lookup fails, the
     * result stays "".
     */
    public static String getVersionCode(Context context) {// 获取版本号
        String verCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            verCode += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String verName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static void disableEditText(EditText editText) {
        // Removing the key listener stops text input. The focus and click flags keep the field
        // from taking focus or opening the long-press menu, while the text stays visible.
        editText.setFocusable(false);
        editText.setLongClickable(false);
        editText.setClickable(false);
        editText.setFocusableInTouchMode(false);
        editText.setKeyListener(null);
    }

    public static int getWindowWith(Activity context) {
        // Fills a fresh DisplayMetrics from the default display of this activity's window manager
        // and returns its width in pixels.
        WindowManager wm = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    // "699ECDA6-4528-E695-F356-1E17AA56E771"
    public static String getUuid() {
        // UUID.randomUUID gives a random version-4 UUID written in lowercase hex, so upper-casing
        // changes only the letters.
        String value = UUID.randomUUID().toString();
        return value.toUpperCase();
    }

    // 适配华为相关界面
    public static boolean isHuaWei() {
        // Compares Build.BRAND with the two brand strings through SysUtil.equals2; a match with
        // either one returns true.
        String brand = android.os.Build.BRAND;
        return SysUtil.equals2(brand, "Huawei") ||
                SysUtil.equals2(brand, "HONOR");
    }
}
