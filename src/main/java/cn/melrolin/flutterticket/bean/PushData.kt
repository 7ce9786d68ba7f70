/*
 * Serializable holder pairing an integer type code with a string payload.
 */
package cn.melrolin.flutterticket.bean

import java.io.Serializable

class PushData(type: Int, data: String) : Serializable {
    var type: Int = 0
    var data: String = ""

    init {
        this.type = type
        this.data = data
    }

}
