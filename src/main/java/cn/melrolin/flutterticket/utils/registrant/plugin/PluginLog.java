/*
 * Routes log requests from Flutter, sent on the logUtils channel, to DLog. The method name, Log0
 * to Log4, picks the level, and tag and msg pass through unchanged. Every call replies with an
 * empty string.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import cn.melrolin.flutterticket.utils.DLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @Description Log 统一调用
 */
public class PluginLog extends PluginBase {
    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/logUtils";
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
        String method = call.method;
        String tag = call.argument("tag");
        String msg = call.argument("msg");
        // -1 marks an unrecognized method name. It falls to the default branch, so an unknown name
        // logs through DLog.i like Log0 instead of replying notImplemented.
        int level = -1;
        switch (method) {
            case "Log0":
                level = 0;
                break;
            case "Log1":
                level = 1;
                break;
            case "Log2":
                level = 2;
                break;
            case "Log3":
                level = 3;
                break;
            case "Log4":
                level = 4;
                break;
        }
        // The levels map as 0 to i, 1 to d, 2 to v, 3 to w and 4 to e. For example, method Log3
        // sets level 3 and calls DLog.w(tag, msg).
        switch (level) {
            case 0:
                DLog.i(tag, msg);
                result.success("");
                break;
            case 1:
                DLog.d(tag, msg);
                result.success("");
                break;
            case 2:
                DLog.v(tag, msg);
                result.success("");
                break;
            case 3:
                DLog.w(tag, msg);
                result.success("");
                break;
            case 4:
                DLog.e(tag, msg);
                result.success("");
                break;

            default:
                DLog.i(tag, msg);
                result.success("");
                break;
        }
    }
}
