/*
 * Connects an Android phone to a Bluetooth printer through the PrinterAPI library, and prints
 * text, titles, barcodes, QR codes and whole tickets when Dart asks. Dart calls arrive in
 * onMethodCall on one method channel. Bluetooth status goes back through three event channels, and
 * the companion sendEvent feeds each of them the same JSON events. A connection runs in a
 * coroutine that posts the PrinterAPI result code to mHandler, which broadcasts an event and
 * answers any pending bleInit call held in flutterResult. When Bluetooth is off, bleOpened opens
 * the system enable dialog, and onActivityResult later resumes the call named by intentType.
 */
package com.sellatra.ble_printer

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.widget.TextView

import androidx.annotation.NonNull

import cn.melrolin.smart_lock_flutter.utils.ble.FlutterData

import com.google.gson.reflect.TypeToken
import com.sellatra.ble_printer.utils.DataUtils
import com.sellatra.ble_printer.utils.EventType
import com.sellatra.ble_printer.utils.FlutterDataUtils
import com.sellatra.ble_printer.utils.GsonUtils
import com.sellatra.ble_printer.utils.PermissionsUtils
import com.sellatra.ble_printer.utils.PrintUtils
import com.sellatra.ble_printer.utils.SharedUtils
import com.szsicod.print.escpos.PrinterAPI
import com.szsicod.print.io.BluetoothAPI
import com.szsicod.print.log.AndroidLogCatStrategy
import com.szsicod.print.log.Logger
import com.szsicod.print.log.Utils

import io.flutter.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 将对象映射成一个Type
 * reified 保留泛型参数，不会出现泛型擦除的问题
 */
inline fun <reified T> getGsonType(): Type = object : TypeToken<T>() {}.type

/**
 * The plugin must be attached to an activity before any connect or print call. mPrinter and
 * bluetoothAdapter are only set in onAttachedToActivity, and most print helpers dereference
 * mPrinter with !!.
 */
class BlePrinterPlugin: FlutterPlugin, ActivityAware, MethodCallHandler,  PluginRegistry.ActivityResultListener {

  companion object {

    private val TAG:String = BlePrinterPlugin::class.java.simpleName

     /**
      * These listener lists live in the companion object, so they outlive one plugin instance.
      * Each list gains one entry per onListen on its channel and is emptied on every engine
      * attach.
      */
     var eventSinks = ArrayList<EventChannel.EventSink>()
     var eventSinksHome = ArrayList<EventChannel.EventSink>()
     var eventSinksBle = ArrayList<EventChannel.EventSink>()

    var EXTRA_DEVICE_ADDRESS: String = "device_address"
    var EXTRA_RE_PAIR: String = "re_pair"
    var EXTRA_DEVICE_NAME: String = "device_name"

    val CONNECT_DEVICE = 1
    /**
     * Request code that bleOpened passes to startActivityForResult and that onActivityResult
     * matches; onActivityResult ignores every other request code.
     */
    val ENABLE_BT = 2
    val REQUEST_SELECT_FILE = 3
    val REQUEST_PERMISSION = 4
    /**
     * Sends one value to every listener of all three event channels, so each Dart stream receives
     * every event. A non-null object that is not a string is turned into JSON with GsonUtils
     * first; a string or null is sent unchanged. FlutterDataUtils always passes a JSON string it
     * has already built.
     */
    fun sendEvent(params: Any?) {
      Log.e(TAG,"$params" + "____" + eventSinks.size )
      var res = params
      if (params != null && params !is String) {//转换json
        res = GsonUtils.beanToJson(params)
      }

      for (sink:EventChannel.EventSink in eventSinks){
        sink.success(res)
      }

      for (sink:EventChannel.EventSink in eventSinksHome){
        sink.success(res)
      }

      for (sink:EventChannel.EventSink in eventSinksBle){
        sink.success(res)
      }
    }
  }

  var activity: Activity? = null
  var eventChannelHome: EventChannel? = null
  var eventChannelBle: EventChannel? = null
  var basicMessageChannel:BasicMessageChannel<Any>? = null
  /**
   * Reply of a bleInit call that is waiting for the connection outcome. Whoever answers it sets it
   * back to null, because a Flutter Result accepts only one reply.
   */
  var flutterResult: Result? = null
  /**
   * Name of the latest method call, set at the start of every onMethodCall. onActivityResult reads
   * it to choose which operation to resume after the enable dialog, so any call made in between
   * changes what gets resumed.
   */
  var intentType:String? = null
  /**
   * MAC of the last connect attempt, kept so that onActivityResult can retry the connection once
   * Bluetooth is switched on.
   */
  var intentMac:String? = null
  /**
   * Ticket JSON from the last printData call, kept so that printing can be repeated after the
   * enable dialog.
   */
  var intentPrintData:String? = null
  /**
   * When true, each print call replies to Dart first and then prints in its own Default-dispatcher
   * coroutine. When false, printing runs on the calling thread.
   */
  var printOneByOne = true
  private var dataUtils: DataUtils? = null
  private var eventChannel : EventChannel?=null
  // 定义一个BluetoothAdapter对象
  private var bluetoothAdapter: BluetoothAdapter? = null
  /**
   * Devices found during discovery, with no duplicate MACs. Each BLE_FOUND event carries this
   * whole list, not only the new device.
   */
  private var bluetoothDevices: java.util.ArrayList<FlutterData.BleDevice> =
          java.util.ArrayList<FlutterData.BleDevice>()

  private var mPrinter: PrinterAPI? = null

  private lateinit var channel : MethodChannel
  /**
   * The sink lists are cleared after the channels are set up, so listeners left over from an
   * earlier engine attach are not sent events.
   */
  override fun onAttachedToEngine(
    @NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
  ) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.sellatra.plugin.ble_printer")
    channel.setMethodCallHandler(this)
    registerWithEvent(flutterPluginBinding.binaryMessenger)
    registerWithEventHome(flutterPluginBinding.binaryMessenger)
    registerWithEventBle(flutterPluginBinding.binaryMessenger)
    eventSinks.clear()
    eventSinksHome.clear()
    eventSinksBle.clear()
  }

  private fun registerWithEvent(messenger: BinaryMessenger) {
    eventSinks.clear()
    eventChannel = EventChannel(messenger, "com.sellatra.plugin/bleEvent")
    eventChannel!!.setStreamHandler(RegisterWithEventStreamHandler())
  }

  private fun registerWithEventHome(messenger: BinaryMessenger) {
    eventSinksHome.clear()
    eventChannelHome = EventChannel(messenger, "com.sellatra.plugin/bleEventHome")
    eventChannelHome!!.setStreamHandler(RegisterWithEventHomeStreamHandler())
  }

  private fun registerWithEventBle(messenger: BinaryMessenger) {
    eventSinksBle.clear()
    eventChannelBle = EventChannel(messenger, "com.sellatra.plugin/bleEventBle")
    eventChannelBle!!.setStreamHandler(RegisterWithEventBleStreamHandler())
  }

  /**
   * Receives PrinterAPI connect codes, and BLE_DISCONNECTED, from the connect coroutine, and
   * handles them on the looper thread that created the plugin. Each handled code is sent as an
   * event and also answers the pending bleInit reply. For example, connect returns -1, a
   * BLE_CONNECTE_FAILED event goes out, and flutterResult receives 3. Unknown codes are ignored.
   */
  private val mHandler = object : Handler() {

    override fun handleMessage(msg: android.os.Message) {
      if (msg.what == 0) { // 连接状态
        FlutterDataUtils.sendEvent(EventType.BLE_CONNECTED, "")
        try{
          this@BlePrinterPlugin.flutterResult ?.success(EventType.BLE_CONNECTED)
          this@BlePrinterPlugin.flutterResult = null
        }catch (e : Exception){


        }

      } else if (msg.what == -2 || msg.what == -1) {
        FlutterDataUtils.sendEvent(EventType.BLE_CONNECTE_FAILED, "")
        this@BlePrinterPlugin.flutterResult?.success(EventType.BLE_CONNECTE_FAILED)
        this@BlePrinterPlugin.flutterResult = null
      } else if (msg.what == EventType.BLE_DISCONNECTED) {
        FlutterDataUtils.sendEvent(EventType.BLE_DISCONNECTED, "")
        this@BlePrinterPlugin.flutterResult?.success(EventType.BLE_DISCONNECTED)
        this@BlePrinterPlugin.flutterResult = null
      } else if (msg.what == EventType.BLE_CONNECTE_NODEVICE) {
        FlutterDataUtils.sendEvent(EventType.BLE_CONNECTE_NODEVICE, "")
        this@BlePrinterPlugin.flutterResult?.success(EventType.BLE_CONNECTE_NODEVICE)
        this@BlePrinterPlugin.flutterResult = null
      }else if (msg.what == 999) {
        this@BlePrinterPlugin.bleConnectByMac("04:7F:0E:1D:21:CA")
      }
    }
  }

  /**
   * Handles only the ENABLE_BT request. It first reports BLE_ENABLE or BLE_DISABLE, then resumes
   * the call named by intentType. For example, a printData call made with Bluetooth off comes back
   * with RESULT_OK, and _printData runs again with the saved intentPrintData. The method returns
   * false in every case.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    Log.d("onActivityResult", "onActivityResult")
    when (requestCode) {
      ENABLE_BT -> {
        when (resultCode) {
          Activity.RESULT_OK -> {// 打开成功

            FlutterDataUtils.sendEvent(EventType.BLE_ENABLE, "")
          }
          Activity.RESULT_CANCELED -> { // 打开失败
            FlutterDataUtils.sendEvent(EventType.BLE_DISABLE, "")
          }
          else -> {
          }
        }
        intentType?.let{
          when(it){
            "bleInit"->{
             when (resultCode) {
               Activity.RESULT_OK -> {// 打开成功
                 bleConnectByMac(intentMac?:"")
               }
               // If the dialog for a bleInit call is refused, the pending reply is answered with
               // -2. For connectBle, searchBle and printData a refusal drops the request without a
               // reply.
               Activity.RESULT_CANCELED -> { // 打开失败
                 flutterResult?.success(-2)
                 flutterResult = null
               }
               else -> {
               }
             }
           }
            "connectBle"->{
              when (resultCode) {
                Activity.RESULT_OK -> {// 打开成功
                  bleConnectByMac(intentMac?:"")
                }
                else -> {
                }
              }
            }
           "searchBle" -> {
              if (resultCode == Activity.RESULT_OK) {
                bleSearch()
              }
            }
            "printData"-> {
              if (resultCode == Activity.RESULT_OK) {
                _printData()
              }
            }
          }
        }

      }
      else -> {

      }
    }

    return false
  }

private fun registerWithEventStreamHandler(): EventChannel.StreamHandler{
  return object: EventChannel.StreamHandler {
    override fun onListen(o: Any?, eventSink: EventChannel.EventSink) {
      eventSinks.add(eventSink)
    }

    override fun onCancel(o: Any?) {
    }
  }
}

  private fun registerWithEventHomeStreamHandler(): EventChannel.StreamHandler{
    return object: EventChannel.StreamHandler {
      override fun onListen(o: Any?, eventSink: EventChannel.EventSink) {
        eventSinksHome.add(eventSink)
      }

      override fun onCancel(o: Any?) {
      }
    }
  }
  private fun registerWithEventBleStreamHandler(): EventChannel.StreamHandler{
    return object: EventChannel.StreamHandler {
      override fun onListen(o: Any?, eventSink: EventChannel.EventSink) {
        eventSinksBle.add(eventSink)
      }

      override fun onCancel(o: Any?) {
      }
    }
  }

  /**
   * Sets up the printer singleton, the default adapter and the discovery receiver. This also runs
   * again after a configuration change, so the receiver and the result listener are registered
   * anew each time.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    Utils.init(activity)
    PrinterAPI.getInstance().setOutput(true)
    Logger.addLogStrategy(AndroidLogCatStrategy())
    mPrinter = PrinterAPI.getInstance()
    dataUtils = DataUtils.getInstance(activity)
    // 获取本地蓝牙适配器
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    val filter = IntentFilter()
    filter.addAction(BluetoothDevice.ACTION_FOUND)
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    activity?.registerReceiver(mReceiver, filter)

    binding.addActivityResultListener(this)
    SharedUtils.share().init(activity)
  }

  /**
   * Most calls reply at once with an empty string and do their work afterwards. Dart therefore
   * learns connection results only from events, or for bleInit from the delayed reply.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {

    intentType = call.method
    when (call.method) {
      "bleInit"->{
        // bleInit replies BLE_CONNECTED (2) when already connected, -1 when no device is saved,
        // and 0 when permissions are refused. Otherwise the reply is stored in flutterResult and
        // answered later by mHandler or onActivityResult.
        PermissionsUtils.request(activity, object : PermissionsUtils.PermissionsCallback {
          override fun onAccept() {
            val bleDevice = SharedUtils.share().bleDevice
            if(mPrinter?.isConnect == true){
               this@BlePrinterPlugin.flutterResult = null
              result.success(EventType.BLE_CONNECTED)
            }else if(bleDevice != null && bleDevice.mac?.isNotEmpty() == true){
              this@BlePrinterPlugin.bleConnectByMac(bleDevice.mac!!)
               this@BlePrinterPlugin.flutterResult = result
            }else{
              result.success(-1)
            }
          }

          override fun onRefused() {
            result.success(0)
          }

        }, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
      }

      "disconnectBle"->{
        result.success("")
        _disconnect()

      }
      "isBleConnected"->{
        result.success(mPrinter?.isConnect?:false)
      }
      "bleMac" -> {
        result.success(SharedUtils.share().bleDevice?.mac?:"")
      }
      "searchBle" -> {
        result.success("")
        PermissionsUtils.request(activity, object : PermissionsUtils.PermissionsCallback {
          override fun onAccept() {
            bleSearch()
          }

          override fun onRefused() {}

        }, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
      }
      "stopSearchBle" -> {
        result.success("")
        // 如果正在搜索设备则取消搜索
        if (bluetoothAdapter != null && bluetoothAdapter!!.isDiscovering) {
          bluetoothAdapter?.cancelDiscovery()
        }
      }
      "connectBle" -> {
        PermissionsUtils.request(activity, object : PermissionsUtils.PermissionsCallback {
          override fun onAccept() {
            // The device sent from Dart is saved before connecting, so a later bleInit or bleMac
            // uses it. A missing MAC becomes an empty string, and autoOpenBle false skips the
            // Bluetooth-enabled check.
            val device: FlutterData.BleDevice? = GsonUtils.gsonToBean(call.argument("data"), FlutterData.BleDevice::class.java)
            SharedUtils.share().saveBleDevice(device)
            bleConnectByMac(device?.mac?:"",call.argument("autoOpenBle")?:true)
          }

          override fun onRefused() {}

        }, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // This reply is sent whether or not permissions are granted; the connection outcome
        // arrives only as events.
        result.success("")
      }
      "printQrcode"->{//打印二维码
        result.success("")
        val data:String = call.argument("data") ?:""
        val height = call.argument<Int>("height")?:384
        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printQrcode(data,height)
          }
        }else{
          _printQrcode(data,height)
        }
      }
      "printBarcode"->{//打印条形码
        result.success("")
        val  data:String = call.argument("data")?:""
        val height = call.argument<Int>("height")?:162
        val width = call.argument<Int>("width")?:2
        val showCode = call.argument<Boolean>("showCode")?:false
        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printBarcode(data,width,height,showCode)
          }
        }else{
          _printBarcode(data,width,height,showCode)
        }
      }
      "printEmptyLine" -> {//打印空行
        val lines = call.argument<Int>("lines")?:1
        result.success("")
        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printEmptyLine(lines)
          }
        }else{
          _printEmptyLine(lines)
        }
      }
      "printDashLine" -> {//打印虚线
        result.success("")
        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printDashLine()
          }
        }else{
          _printDashLine()
        }

      }
      "printText" -> {//打印文本
        result.success("")
        val left = call.argument<String>("left")?:""
        val right = call.argument<String>("right")?:""
        val bold =  call.argument<Boolean>("bold")?:false
        val doubleWidth =  call.argument<Boolean>("doubleWidth")?:false
        val doubleHeight =  call.argument<Boolean>("doubleHeight")?:false
        val underLine =  call.argument<Boolean>("underLine")?:false

        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printText(left,right,bold,doubleWidth,doubleHeight,underLine)
          }
        }else{
          _printText(left,right,bold,doubleWidth,doubleHeight,underLine)
        }


      }
      "printTitle" -> {//打印标题
        result.success("")
        val data:String = call.argument("data") ?:""
        if(printOneByOne){
          GlobalScope.launch(Dispatchers.Default) {
            _printTitle(data)
          }
        }else{
          _printTitle(data)
        }

      }
      "printData"->{
        result.success("")
        // The JSON is stored before printing so that, if Bluetooth is off, onActivityResult can
        // print it once the user turns Bluetooth on.
        intentPrintData =  call.argument("data")
        _printData()
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Prints only when Bluetooth is on. Otherwise bleOpened has already started the enable dialog,
   * and onActivityResult prints the saved data later.
   */
  private fun _printData(){
    if(!bleOpened()){
      return
    }
   GlobalScope.launch {
     __printData()
   }
  }

  /**
   * Parses intentPrintData as a list of tickets and prints each one in a fixed layout. The company
   * title comes first as a bitmap. Each field then gets a label, a dash line, a bold value and an
   * empty line. A barcode, a QR code, two empty lines and a closing dash line finish the ticket.
   * Null fields print as empty strings, and every step runs in order inside one coroutine.
   */
  private fun __printData(){
    val printData = GsonUtils.gsonToBean<List<FlutterData.PrinterTicketData>>(intentPrintData,object : TypeToken<List<FlutterData.PrinterTicketData>>(){}.type)
    printData.forEach { it ->
      //公司名称
      this._printTitle(it.company?: "")
      this._printEmptyLine()
      //起点
      this._printText("起点")
      this._printDashLine()
      // The start address, and the car and driver line, print in double width and double height;
      // the other values are only bold.
      this._printText(it.addressStart?:"","",bold = true,doubleWidth = true,doubleHeight = true)
      this._printEmptyLine()
      //车号+司机
      this._printText("车牌号", "驾驶员")
      this._printDashLine()
      this._printText(it.carNum?:"",it.driverName?:"",bold = true,doubleWidth = true,doubleHeight = true)
      this._printEmptyLine()
      //开单时间
      this._printText("开单时间")
      this._printDashLine()
      this._printText(it.ticketTime?:"",bold = true)
      this._printEmptyLine()
      //开单人
      this._printText("开单人")
      this._printDashLine()
      this._printText(it.ticketUser?:"",bold = true)
      this._printEmptyLine()
      //终点
      this._printText("终点")
      this._printDashLine()
      this._printText(it.addressEnd?:"",bold = true)
      this._printEmptyLine()
      //运单号
      this._printText("运单号")
      this._printDashLine()
      this._printText(it.ticketId?:"",bold = true)
      this._printEmptyLine()
      //当日趟次
      this._printText("当日趟次")
      this._printDashLine()
      this._printText(it.ticketTimes?:"",bold = true)
      this._printEmptyLine(1)
      //条形码
      this._printBarcode(it.ticketBarCode?:"",width = 1,height = 90)
      this._printEmptyLine()
      //二维码
      this._printQrcode(it.ticketQrCode?:"")
      this._printEmptyLine(2)
      this._printDashLine()

    }
  }

  /**
   * Does nothing when no printer is connected or mPrinter is null.
   */
  fun _disconnect() {
    if(mPrinter?.isConnect == true){
      mPrinter?.disconnect()
    }
  }

  /**
   * Builds one newline per requested line and prints the result. For example, lines = 3 gives
   * "\n\n\n", while 0 or a negative count prints an empty string.
   */
  fun _printEmptyLine(lines:Int = 1) {
    var s = ""
    if (lines > 0) {
      repeat(lines) {
        s += "\n"
      }
    }


    mPrinter?.init()
    mPrinter?.printString(s, "utf8", true)
  }

  fun _printDashLine() {
    val s = "--------------------------------"
    mPrinter!!.init()
    mPrinter!!.printString(s, "utf8", true)
  }

  fun _printBarcode(data:String,width: Int = 2,height:Int = 162,showCode:Boolean = false) {
    mPrinter!!.init()

    mPrinter!!.setAlignMode(1)
    mPrinter!!.printBarCode(73, data.length,data)
  }

  fun _printQrcode(data:String,height:Int = 240) {
    mPrinter!!.init()
    mPrinter!!.setAlignMode(1)
    mPrinter?.printQRCode(data, 5,  false)
  }

  /**
   * Sets bold, underline and character size on every call, switching each one off as well as on,
   * so a line never inherits the style of the previous one. setCharSize takes height first, then
   * width. With a right part, PrintUtils.leftRight builds one combined line and also receives
   * doubleWidth. The text is sent as GBK.
   */
  fun _printText( left:String,right: String = "",bold: Boolean = false,doubleWidth: Boolean = false,doubleHeight: Boolean = false,underLine: Boolean = false) {

    mPrinter!!.init()
    if(bold){
      mPrinter!!.setEmphasizedMode(1)
    }else{
      mPrinter!!.setEmphasizedMode(0)
    }
    mPrinter!!.setEnableUnderLine(if (underLine) 1 else 0)
    mPrinter!!.setCharSize(if(doubleHeight) 1 else 0,if(doubleWidth) 1 else 0)
    if (right == "") {
      mPrinter!!.printString(left, "gbk", true)
    } else {
      val s = PrintUtils.leftRight(left, right,doubleWidth)
      mPrinter!!.printString(s, "gbk", true)
    }
  }

  /**
   * Puts the text into the printer_title layout, renders that view to a bitmap with
   * PrintUtils.view2Bitmap and prints it as a raster image. This needs an attached activity to
   * inflate the layout.
   */
  fun _printTitle(data: String) {
    val view = activity?.layoutInflater?.inflate(R.layout.printer_title,null)
    val title = view?.findViewById<TextView>(R.id.title)
    title?.text = data
    val bitmap = PrintUtils.view2Bitmap(view, 144)
    mPrinter?.printRasterBitmap( bitmap)
  }

  /**
   * Restarts discovery: a scan already running is cancelled first, so each searchBle starts a
   * fresh scan. Found devices arrive through mReceiver.
   */
  private fun bleSearch(){
    if(!bleOpened()){
      return
    }
    val bluetoothAdapter = bluetoothAdapter!!
    // 判断当前是否在发现设备，如果是则执行取消任务
    if (bluetoothAdapter.isDiscovering) {
      bluetoothAdapter.cancelDiscovery()
    }

    // 请求开始寻找设备
    bluetoothAdapter.startDiscovery()
  }
  /**
   * Returns true only when an adapter exists and is enabled. Otherwise it starts the system enable
   * dialog with ENABLE_BT and returns false, and the caller stops there.
   */
  private fun bleOpened() :Boolean{

    val bluetoothAdapter = bluetoothAdapter
    return if(bluetoothAdapter != null && bluetoothAdapter.isEnabled){
      true
    }else{
      // 弹出对话框提示用户是否打开
      val enabler = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
      activity?.startActivityForResult(enabler, ENABLE_BT)
      false
    }
  }
  /**
   * Stores mac in intentMac before the Bluetooth check, so onActivityResult can retry it. Inside
   * the coroutine it drops any current connection and posts BLE_DISCONNECTED. It then sets up a
   * BluetoothAPI for the address and posts the int that connect returns to mHandler as the message
   * code.
   */
  private fun bleConnectByMac(mac: String,autoOpenBle: Boolean = true) {
    this.intentMac = mac
    if(autoOpenBle && !bleOpened()){
      return
    }
    GlobalScope.launch {
      if (mPrinter!!.isConnect) {
        mPrinter!!.disconnect()
        mHandler.obtainMessage(EventType.BLE_DISCONNECTED).sendToTarget()
      }
      val blueToothApi = BluetoothAPI(activity)
      blueToothApi.setPin("0000") // 设置支持打印机的默认密码
      blueToothApi.setPairStrings(arrayOf("BTPrinter")) // 设置打印机蓝牙名称
      blueToothApi.checkDevice(mac)
      mHandler.obtainMessage(mPrinter!!.connect(blueToothApi)).sendToTarget()
    }
  }


  /**
   * Sinks stay in the static lists until the next onAttachedToEngine clears them.
   */
  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    eventChannel?.setStreamHandler(null)
    eventChannelHome?.setStreamHandler(null)
    eventChannelBle?.setStreamHandler(null)
  }

  /**
   * A configuration change goes through a full detach and attach, so the printer is disconnected
   * and has to be reconnected afterwards.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
   onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    activity?.unregisterReceiver(mReceiver)
    if (mPrinter!!.isConnect) {
      mPrinter!!.disconnect()
    }
  }

  /**
   * Collects discovered devices that have a name and are either dual-mode or of the imaging major
   * class. Each new MAC is added with 1 if bonded, otherwise 0, and the whole list is sent as
   * BLE_FOUND. A MAC already in the list returns early and sends no event.
   */
  private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      if (BluetoothDevice.ACTION_FOUND == action) {
        val device =
          intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            ?: return
        if (device.name!=null && device.name.contains("")) {
          val bondState: Int = device.bondState
          val name = device.name
          val type: Int = device.type // 蓝牙模块设备类型
          val address = device.address // 获取蓝牙设备的硬件地址
          val bleCls = device.bluetoothClass
          val majorDeviceCls = bleCls.majorDeviceClass // 获得设备主要类
          val paired = bondState == BluetoothDevice.BOND_BONDED
          if (type == BluetoothDevice.DEVICE_TYPE_DUAL || majorDeviceCls == BluetoothClass.Device.Major.IMAGING) {
            for (i in bluetoothDevices) {
              if (i.mac == address) { // 过滤重复的设备
                return
              }
            }
            bluetoothDevices.add(
              FlutterData.BleDevice(
                name,
                address,
                if(paired) 1 else 0
              )
            )

            FlutterDataUtils.sendEvent(EventType.BLE_FOUND, bluetoothDevices)
          }
        }
      } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
      }
    }
  }
}
