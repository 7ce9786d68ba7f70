/*
 * Stores and reads small typed values in the app's default SharedPreferences, fetched through the
 * application context on each call. setValue and getValue pick the typed put or get from the
 * runtime class of the value or default, so the default passed to getValue also fixes the type
 * read back; the upgrade file name helpers use this with a String default.
 */
package cn.melrolin.flutterticket.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.melrolin.flutterticket.BaseApplication;

public class SharedUtils {

    /**
     * Key name constants; the strings are the stored key names, so changing one leaves data
     * already saved under the old name unread.
     */
    public final static String pref_ble_key_uuid = "pref_ble_key_uuid";
    /**
     * uuid 对应的 key 名称
     */
    public final static String pref_ble_key_name = "pref_ble_key_name";

    /**
     * 远程操作id
     */
    public final static String pref_user_id = "pref_user_id";

    /**
     * 升级文件名字
     */
    public final static String pref_upgrade_file_name = "pref_upgrade_file_name";

    public static String getFileName() {
        // The "" default sends getValue down the String branch, and an absent key then yields ""
        // rather than null.
        return (String) getValue(SharedUtils.pref_upgrade_file_name,"");
    }

    public static void saveFileName(String name) {
        setValue(SharedUtils.pref_upgrade_file_name, name);
    }


    private static SharedPreferences getConfigSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.Companion.getContext());
    }

    public static void setValue(String key, Object value) {
        // A null value returns before an editor opens, so this cannot be used to clear a key.
        if (value == null) return;
        // Double 按 Float 保存
        if (value.getClass() == Double.class) {
            // Precision drops to float, so a Double such as 1.0000000001 is saved as 1.0.
            value = ((Double) value).floatValue();
        }
        SharedPreferences.Editor editor = getConfigSharedPreferences().edit();
        // Exact class checks: any other type, for example a Short, puts nothing, yet apply still
        // runs on the empty edit.
        if (value.getClass() == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value.getClass() == Float.class) {
            editor.putFloat(key, (Float) value);
        } else if (value.getClass() == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (value.getClass() == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (value.getClass() == String.class) {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getValue straight after sees the new value.
        editor.apply();
    }

    public static Object getValue(String key, Object dv) {
        // dv must be non-null because getClass is called on it; a Double default comes back as a
        // Float, not a Double.
        if (dv.getClass() == Double.class) {
            dv = ((Double) dv).floatValue();
        }
        SharedPreferences sp = getConfigSharedPreferences();
        // If the key holds a different type than the default, the typed SharedPreferences getter
        // throws ClassCastException.
        if (dv.getClass() == Boolean.class) {
            return sp.getBoolean(key, (Boolean) dv);
        }
        if (dv.getClass() == Float.class) {
            return sp.getFloat(key, (Float) dv);
        }
        if (dv.getClass() == Integer.class) {
            return sp.getInt(key, (Integer) dv);
        }
        if (dv.getClass() == Long.class) {
            return sp.getLong(key, (Long) dv);
        }
        if (dv.getClass() == String.class) {
            return sp.getString(key, (String) dv);
        }
        return null;// 不支持的默认值类型
    }

}
