/*
 * Declares a name only for the native2FlutterEvent event channel; the method and basic-message
 * names are null. Native code pushes values to Flutter through the inherited sendEvent, which
 * delivers to every sink that onListen has collected.
 */
package cn.melrolin.flutterticket.utils.registrant.intent;

import cn.melrolin.flutterticket.utils.registrant.plugin.PluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

//Native页面传值到Flutter用EventChannel
public class Native2FlutterEvent extends PluginBase {

    @Override
    public String channelMethod() {
        return null;
    }

    @Override
    public String channelEvent() {
        return "cn.melrolin.flutter_ticket/native2FlutterEvent";
    }

    @Override
    public String channelBasicMessage() {
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

}
