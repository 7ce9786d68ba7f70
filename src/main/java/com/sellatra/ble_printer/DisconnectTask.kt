/*
 * Runs _disconnect in a GlobalScope coroutine. execute suspends until that job finishes, so
 * callers continue only after the disconnect is done.
 */
package com.sellatra.ble_printer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DisconnectTask(private val plugin: BlePrinterPlugin) {
    private suspend fun launchDisconnect(plugin: BlePrinterPlugin) = GlobalScope.launch {
        plugin._disconnect()
    }

    suspend fun execute() {
        launchDisconnect(plugin).join()
    }
}
