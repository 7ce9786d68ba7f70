package com.sellatra.ble_printer

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * 将对象映射成一个Type
 * reified 保留泛型参数，不会出现泛型擦除的问题
 */
inline fun <reified T> getGsonType(): Type = object : TypeToken<T>() {}.type
