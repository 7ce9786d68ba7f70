/*
 * Prints the given number of empty lines in a GlobalScope coroutine. execute joins that job, so
 * callers resume only after printing finishes and can order print steps.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrintEmptyLineTask(private val plugin: BlePrinterPlugin, private val lines: Int) {
    private suspend fun launchPrintEmptyLine(plugin: BlePrinterPlugin, lines: Int) = GlobalScope.launch {
        plugin._printEmptyLine(lines)
    }

    suspend fun execute() {
        launchPrintEmptyLine(plugin, lines).join()
    }
}
