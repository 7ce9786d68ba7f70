/*
 * onListen adds a non-null sink to BlePrinterPlugin.eventSinksHome and remembers it. onCancel
 * removes that same sink, so the plugin stops sending events to a closed stream.
 */
package com.sellatra.ble_printer

import io.flutter.plugin.common.EventChannel

class RegisterWithEventHomeStreamHandler : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        if (events != null) {
            BlePrinterPlugin.eventSinksHome.add(events)
            sink = events
        }
    }

    override fun onCancel(arguments: Any?) {
        BlePrinterPlugin.eventSinksHome.remove(sink)
        sink = null
    }
}
