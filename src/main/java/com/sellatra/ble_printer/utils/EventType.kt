/*
 * Integer codes used as the type of events and also returned directly as method results.
 * BLE_DISCONNECTED and BLE_CONNECTE_NODEVICE double as mHandler message codes, so they must differ
 * from connect's 0, -1 and -2.
 */
package com.sellatra.ble_printer.utils

class EventType {
    companion object {
        // 发现设备
        val BLE_FOUND = 1
        // 连接成功
        val BLE_CONNECTED = 2
        // 连接失败
        val BLE_CONNECTE_FAILED = 3
        // 断开连接
        val BLE_DISCONNECTED = 4
        // 设备不存在
        val BLE_CONNECTE_NODEVICE = 5
        // 开启蓝牙
        val BLE_ENABLE = 8
        // 关闭蓝牙
        val BLE_DISABLE = 9
    }
}
