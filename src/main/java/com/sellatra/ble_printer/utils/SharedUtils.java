/*
 * Keeps settings in the default SharedPreferences of an activity, with a Bluetooth device record
 * stored as JSON under one key. share() lazily creates one shared instance. init must be called on
 * that instance with an activity before any read or write, because the preferences are opened from
 * that activity. setValue and getValue dispatch on the exact runtime class of the value, so one
 * pair of methods covers five stored types.
 */
package com.sellatra.ble_printer.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.melrolin.smart_lock_flutter.utils.ble.FlutterData;

/**
 * 本地数据存储工具
 */
public class SharedUtils {
    //蓝牙设备
    public static final String pref_ble_device = "pref_ble_device";

    Activity activity;

    /**
     * Returns the shared instance rather than this, so share().init(a) chains. On any other
     * instance, the returned object may be null or may still lack an activity.
     */
    public SharedUtils init(Activity activity) {
        this.activity = activity;
        return instance;
    }

    static SharedUtils instance;

    /**
     * The lazy creation is unsynchronized, so two threads making the first call at once can each
     * build an instance.
     */
    public static SharedUtils share() {
        if (instance == null) instance = new SharedUtils();
        return instance;
    }

    public  FlutterData.BleDevice getBleDevice() {
        // When nothing has been saved, the empty default parses to null, so callers must handle a
        // null device.
        String  cache = (String) getValue(pref_ble_device, "");
        FlutterData.BleDevice bleDevice = GsonUtils.gsonToBean(cache, FlutterData.BleDevice.class);
        return bleDevice;
    }

    public void saveBleDevice(FlutterData.BleDevice bleDevice) {
        // A null device becomes "" through toJson, and that is stored, so a later getBleDevice
        // returns null.
        String str = GsonUtils.toJson(bleDevice);
        setValue(pref_ble_device, str);
    }

    private SharedPreferences getConfigSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * 通用Shared存储，value仅支持 Boolean、Float、Integer、Long、String
     */
    public void setValue(String key, Object value) {
        if (null == value) return;
        // Preferences have no double type, so a Double is narrowed to Float and loses precision:
        // 0.1 is stored as 0.1f.
        if (value.getClass() == Double.class) value = ((Double) value).floatValue();
        SharedPreferences.Editor sharedData = getConfigSharedPreferences().edit();
        // The comparison uses the exact class, so any other type, such as Short, matches no branch
        // and the editor applies with nothing written.
        if (value.getClass() == Boolean.class)
            sharedData.putBoolean(key, (boolean) value);
        else if (value.getClass() == Float.class)
            sharedData.putFloat(key, (float) value);
        else if (value.getClass() == Integer.class)
            sharedData.putInt(key, (Integer) value);
        else if (value.getClass() == Long.class)
            sharedData.putLong(key, (long) value);
        else if (value.getClass() == String.class)
            sharedData.putString(key, (String) value);
        sharedData.apply();
    }

    /**
     * 通用Shared获取，defValue类型代表value的返回类型，仅支持 Boolean、Float、Integer、Long、String
     */
    public Object getValue(String key, Object defValue) {
        // defValue must not be null or getClass throws. Its class picks the getter, and a value of
        // a different type stored under the same key makes that getter throw ClassCastException.
        if (defValue.getClass() == Double.class)
            defValue = ((Double) defValue).floatValue();
        SharedPreferences sharedPreferences = getConfigSharedPreferences();
        if (defValue.getClass() == Boolean.class)
            return sharedPreferences.getBoolean(key, (boolean) defValue);
        else if (defValue.getClass() == Float.class)
            return sharedPreferences.getFloat(key, (float) defValue);
        else if (defValue.getClass() == Integer.class)
            return sharedPreferences.getInt(key, (Integer) defValue);
        else if (defValue.getClass() == Long.class)
            return sharedPreferences.getLong(key, (long) defValue);
        else if (defValue.getClass() == String.class)
            return sharedPreferences.getString(key, (String) defValue);
        // A default of any unsupported type returns null without reading the preferences.
        return null;
    }
}
