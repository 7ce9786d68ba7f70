/*
 * Declares a name only for the push basic message channel; the method and event names are null.
 * PluginBase therefore creates a standard-codec BasicMessageChannel, and native code sends to
 * Flutter through sendBasicMessage.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PluginPush extends PluginBase {

    @Override
    public String channelMethod() {
        return null;
    }

    @Override
    public String channelEvent() {
        return null;
    }

    @Override
    public String channelBasicMessage() {
        return "cn.melrolin.flutter_ticket/push";
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

}
