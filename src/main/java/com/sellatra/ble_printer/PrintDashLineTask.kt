/*
 * Prints a dash line via _printDashLine on a GlobalScope coroutine and suspends the caller until
 * that call finishes.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PrintDashLineTask(
    private val plugin: BlePrinterPlugin
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val job = GlobalScope.launch {
            plugin._printDashLine()
        }
        job.join()
    }
}
