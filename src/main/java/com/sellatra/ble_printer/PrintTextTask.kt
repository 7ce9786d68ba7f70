/*
 * Prints a left/right text pair with the given style flags via _printText, suspending the caller
 * until it returns.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PrintTextTask(
    private val plugin: BlePrinterPlugin,
    private val left: String,
    private val right: String,
    private val bold: Boolean,
    private val doubleWidth: Boolean,
    private val doubleHeight: Boolean,
    private val underLine: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val job = GlobalScope.launch {
            plugin._printText(left, right, bold, doubleWidth, doubleHeight, underLine)
        }
        // join only waits; a failure in the launched print is not rethrown here.
        job.join()
    }
}
