/*
 * Reads string and integer arrays from the app's resources, and formats byte arrays as hex text.
 * Every resource read goes through one static Context field. That field is set only by getInstance
 * or by the public constructor, so the static getters throw a NullPointerException until one of
 * them has run.
 */
package com.sellatra.ble_printer.utils;

import android.content.Context;
import android.content.res.TypedArray;

//获取本地配置项数据

public class DataUtils {

    //上下文
    private static Context context;


    //单例模式
    private static volatile DataUtils dataUtils;

    /**
     * Double-checked locking on the volatile field creates at most one instance, built from the
     * application context. Later calls return that instance and ignore their argument.
     */
    public static DataUtils getInstance(Context context) {

        if (dataUtils == null) {
            synchronized (DataUtils.class) {
                if (dataUtils == null) {
                    dataUtils = new DataUtils(context.getApplicationContext());
                }
            }
        }

        return dataUtils;
    }

    /**
     * The constructor is public and writes the static field, so each new instance replaces the
     * context that every static getter uses.
     */
    public DataUtils(Context context) {
        this.context = context;
    }


    /**
     * 获取String 数组
     *
     * @param arrResId 资源id
     * @return String[]
     */
    public static String[] getStringArr(int arrResId) {
        return context.getResources().getStringArray(arrResId);
    }


    /**
     * 获取int 数组
     *
     * @param arrResId 资源id
     * @return int[]
     */
    public static int[] getIntegerArr(int arrResId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrResId);
        int len = typedArray.length();
        int[] intArray = new int[len];
        for (int i = 0; i < len; i++) {
            // 9600 is returned for any entry in the array that has no defined value.
            intArray[i] = typedArray.getInteger(i, 9600);
        }
        // Recycling hands the TypedArray back to the system, so it must not be read after this
        // line.
        typedArray.recycle();
        return intArray;
    }


    /**
     * 将byte数组转化成16进制字符串
     */
    public static String bytesToHexString(byte[] bArr) {
        StringBuilder builder = new StringBuilder("");
        if (bArr != null && bArr.length > 0) {
            for (int i = 0; i < bArr.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff" rather than
                // "ffffffff". The padding step below turns 10 ("a") into "0a".
                String hex = Integer.toHexString(bArr[i] & 0xFF);
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
                builder.append(" ");
            }
            return builder.toString();
        } else {
            // Both null and empty input return null, not "". Otherwise every byte is followed by a
            // space, so {1, 0xAB} gives "01 ab ".
            return null;
        }
    }

}
