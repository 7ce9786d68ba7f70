/*
 * Answers calls that Flutter makes on the flutter2NativeIntent method channel. onMethodCall first
 * reads the optional direction, carNum, url and title arguments, then replies according to the
 * method name.
 */
package cn.melrolin.flutterticket.utils.registrant.intent;

import cn.melrolin.flutterticket.utils.registrant.plugin.PluginBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class Flutter2NativeIntent extends PluginBase {

    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/flutter2NativeIntent";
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
        // When Flutter omits a key, direction stays 1 and the strings stay null. When direction is
        // present, the cast expects an integer value.
        int direction = 1;
        if (call.hasArgument("direction"))
            direction = (int) call.argument("direction");

        String carNum = null;
        if (call.hasArgument("carNum"))
            carNum = (String) call.argument("carNum");

        String url = null;
        if (call.hasArgument("url"))
            url = (String) call.argument("url");

        String title = null;
        if (call.hasArgument("title"))
            title = (String) call.argument("title");


        // gotoCarCamera and gotoWeb each reply with an empty string. Any other name gets
        // notImplemented, which the Dart side receives as a MissingPluginException.
        switch (call.method) {
            case "gotoCarCamera"://扫描车牌
            {
                result.success("");
                break;
            }
            case "gotoWeb":
            {
                result.success("");
                break;
            }

            default: {
                result.notImplemented();
                break;
            }
        }
    }

}
