/*
 * Prints a title line from the given string via _printTitle on a GlobalScope coroutine, suspending
 * the caller until it completes.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PrintTitleTask(
    private val plugin: BlePrinterPlugin,
    private val data: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val job = GlobalScope.launch {
            plugin._printTitle(data)
        }
        job.join()
    }
}
