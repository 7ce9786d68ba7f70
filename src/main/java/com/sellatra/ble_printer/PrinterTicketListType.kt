package com.sellatra.ble_printer

import cn.melrolin.smart_lock_flutter.utils.ble.FlutterData
import com.google.gson.reflect.TypeToken

// Gson type token for deserializing a list of printer tickets.
class PrinterTicketListType : TypeToken<List<FlutterData.PrinterTicketData>>()
