/*
 * Prints a QR code of the given data and height via _printQrcode, suspending the caller until the
 * launched coroutine finishes.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PrintQrcodeTask(
    private val plugin: BlePrinterPlugin,
    private val data: String,
    private val height: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val job = GlobalScope.launch {
            plugin._printQrcode(data, height)
        }
        job.join()
    }
}
