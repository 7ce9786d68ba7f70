/*
 * Wraps a type code, a payload and a ret flag (1 by default) in FlutterData.RetData. It serializes
 * that to JSON and broadcasts the string through BlePrinterPlugin.sendEvent to all three event
 * channels.
 */
package com.sellatra.ble_printer.utils

import cn.melrolin.smart_lock_flutter.utils.ble.FlutterData

import com.sellatra.ble_printer.BlePrinterPlugin

class FlutterDataUtils {
    companion object {
        fun <T> sendEvent(type: Int, data: T, ret: Int = 1) {
            val backData = FlutterData.RetData<T>()
            backData.ret = ret
            backData.type = type
            backData.data = data
            val json = GsonUtils.beanToJson(backData)
            BlePrinterPlugin.sendEvent(json)
        }
    }
}
