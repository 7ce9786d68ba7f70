/*
 * Prints one barcode via _printBarcode on a separate coroutine, suspending the caller until it
 * returns.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PrintBarcodeTask(
    private val plugin: BlePrinterPlugin,
    private val data: String,
    private val width: Int,
    private val height: Int,
    private val showCode: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Launched in GlobalScope, so cancelling the caller does not cancel the print.
        val job = GlobalScope.launch {
            plugin._printBarcode(data, width, height, showCode)
        }
        job.join()
    }
}
