/*
 * Nests three independent mutable holders: a generic result wrapper, nullable text fields for a
 * printed ticket, and a device entry built from name, mac and bound.
 */
package cn.melrolin.smart_lock_flutter.utils.ble

/**
 * 说明：与Flutter交互数据类
 */

class FlutterData {

    //返回数据
    class RetData<T> {
        var data: T? = null
        /**
         * type defaults to -1 rather than null, so an untouched wrapper still carries a value.
         */
        var type: Int? = -1
        var ret: Int = 1
    }

    //打印小票数据
    class PrinterTicketData {
        var company: String? = ""
        var addressStart: String? = ""
        var addressEnd: String? = ""
        var carNum: String? = ""
        var driverName: String? = ""
        var ticketTime: String? = ""
        var ticketUser: String? = ""
        var ticketId: String? = ""
        var ticketTimes: String? = ""
        var ticketBarCode: String? = ""
        var ticketQrCode: String? = ""
    }

    class BleDevice(name: String?, mac: String?, bound: Int?) {
        var name: String? = ""
        var mac: String? = ""
        var bound: Int? = 0

        /**
         * The constructor arguments overwrite the field defaults above, so a null argument leaves
         * that field null.
         */
        init {
            this.name = name
            this.mac = mac
            this.bound = bound
        }
    }
}
