/*
 * Converts between objects and JSON, creating a new Gson for each call, and reads a text asset
 * into one string. The string from getJson can be passed straight to gsonToBean.
 */
package com.sellatra.ble_printer.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * 将json 转成 bean
     * *
     * @param gsonString  json
     * @param type        type
     * @return a
     */
    public static <T> T gsonToBean(String gsonString, Type type) {
        // The Type overload serves generic targets such as lists, where a Class cannot carry the
        // element type.
        Gson gson = new Gson();
        return gson.fromJson(gsonString, type);
    }

    /**
     * 将json 转成 bean
     * *
     * @param gsonString  json
     * @param cls        cls
     * @return a
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gsonString, cls);
    }

    /**
     * 将 bean 转成 json
     * *
     * @param jsonBean  实体bean
     * @return  a
     */
    public static <T> String beanToJson(T jsonBean) {
        Gson gson = new Gson  ();
        return gson.toJson(jsonBean);
    }

  /**
   * Unlike beanToJson, a null object yields an empty string here instead of Gson's text "null".
   */
  public static String toJson(Object obj) {
    if (obj == null) {
      return "";
    } else  {
      Gson gson = new Gson();
      return gson.toJson(obj);
    }
  }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName),"utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and nothing is put back, so the lines are joined
                // directly. That only matters where a break sits inside a JSON string.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // If the asset is missing or a read fails, the stack trace is printed and whatever
            // text was read so far is returned, possibly empty.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
