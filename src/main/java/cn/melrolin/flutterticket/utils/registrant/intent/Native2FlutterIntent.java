/*
 * Lets native code call into Flutter over the native2FlutterIntent method channel. Both senders do
 * nothing until onAttachedToEngine has created methodChannel, and nothing again once
 * onDetachedFromEngine has set it to null.
 */
package cn.melrolin.flutterticket.utils.registrant.intent;

import cn.melrolin.flutterticket.utils.registrant.plugin.PluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class Native2FlutterIntent extends PluginBase {

    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/native2FlutterIntent";
    }

    @Override
    public String channelEvent() {
        return null;
    }

    @Override
    public String channelBasicMessage() {
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

    public void sendData2(String method, String msg) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(method, msg);
        }
    }

    public void gotoPage(String routeStr, String params, boolean needShowLeftBtn) {
        if (methodChannel != null) {
            String method = routeStr;
            // The route and the page mode travel together in the method name. For example,
            // gotoPage("/home", p, false) invokes "/home;newPage" with p, while passing true
            // invokes "/home" unchanged.
            if (!needShowLeftBtn) method += ";newPage";
            methodChannel.invokeMethod(method, params);
        }
    }
}
