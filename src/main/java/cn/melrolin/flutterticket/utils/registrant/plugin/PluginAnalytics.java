/*
 * Forwards analytics commands from Flutter, sent on the analytics method channel, to StatService.
 * startWork sets the app key, the channel and the debug flag. startPageTracking and
 * stopPageTracking report the start and end of a page against the current activity, so these calls
 * depend on the plugin being attached to an activity. Each handled call replies success(null), and
 * any other method name gets notImplemented.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import com.baidu.mobstat.StatService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @Description 统计action（百度统计）
 */
public class PluginAnalytics extends PluginBase {

    private static final String ARGUMENT_KEY_APPID = "appId";  // app id
    private static final String ARGUMENT_KEY_CHANNELID = "channelId";  // 渠道
    private static final String ARGUMENT_KEY_ENABLEDEBUG = "enableDebug";  // 是否开启Debug

    private static final String METHOD_STARTWORK = "startWork";  // 启动统计
    private static final String ARGUMENT_KEY_PAGENAME = "pageName";  // 进入页面的地址值名称
    private static final String METHOD_STARTPAGETRACKING = "startPageTracking";  // 开始页面tracking
    private static final String METHOD_STOPPAGETRACKING = "stopPageTracking";  // 结束页面tracking
    private static final String METHOD_TRACKEVENT = "trackEvent";  // 页面事件上报
    private static final String ARGUMENT_KEY_EVENTID = "eventId";  // 页面事件自定义id
    private static final String ARGUMENT_KEY_EVENTLABEL = "eventLabel";  // 页面事件自定义label

    private static final String ARGUMENT_KEY_TYPE = "type"; // 事件类型
    private static final String METHOD_SIGNIN = "signIn"; // 登录page method
    private static final String METHOD_SIGNUP = "signUp"; // 注册page method
    private static final String ARGUMENT_KEY_UID = "uid"; // 上报数据用户id
    private static final String ARGUMENT_KEY_NAME = "name"; // 页面事件自定义name
    private static final String ARGUMENT_KEY_EVENTPARAMS = "eventParams";  // 页面事件自定义Params


    @Override
    public String channelMethod() {
        return "cn.melrolin.flutter_ticket/analytics";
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
        if (METHOD_STARTWORK.equals(call.method)) {
            String appId = call.argument(ARGUMENT_KEY_APPID);
            String channelId = call.argument(ARGUMENT_KEY_CHANNELID);
            // Unboxing into a boolean throws a NullPointerException if enableDebug is absent or
            // null, so startWork needs this argument.
            boolean isDebug = call.argument(ARGUMENT_KEY_ENABLEDEBUG);
            StatService.setAppKey(appId);
            // Uses the activity stored by PluginBase in onAttachedToActivity; outside an
            // attachment that field is null.
            StatService.setAppChannel(activity, channelId, true);
            StatService.setDebugOn(isDebug);
            result.success(null);
        } else if (METHOD_STARTPAGETRACKING.equals(call.method)) {
            String pageName = call.argument(ARGUMENT_KEY_PAGENAME);
            // The start and stop branches read the same pageName key, so a page's start and end
            // are reported under whatever name Flutter sends in each call.
            StatService.onPageStart(activity, pageName);
            result.success(null);
        } else if (METHOD_STOPPAGETRACKING.equals(call.method)) {
            String pageName = call.argument(ARGUMENT_KEY_PAGENAME);
            StatService.onPageEnd(activity, pageName);
            result.success(null);
        } else {
            result.notImplemented();
            return;
        }
    }

}
