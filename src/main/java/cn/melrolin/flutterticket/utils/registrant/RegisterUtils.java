/*
 * Creates the app's Flutter plugins and adds them to a FlutterEngine in registerWith. The five
 * plugins that native code reaches later are kept in public fields. The dialog, shared-parameter,
 * log and update plugins are added without a kept reference. Push code finds pluginPush through
 * the FlutterUtils singleton, so registerWith must run on that singleton's RegisterUtils before
 * notifications can be forwarded.
 */
package cn.melrolin.flutterticket.utils.registrant;

import cn.melrolin.flutterticket.utils.registrant.intent.Flutter2NativeIntent;
import cn.melrolin.flutterticket.utils.registrant.intent.Native2FlutterEvent;
import cn.melrolin.flutterticket.utils.registrant.intent.Native2FlutterIntent;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginAnalytics;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginDialog;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginLog;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginPush;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginShared;
import cn.melrolin.flutterticket.utils.registrant.plugin.PluginUpdate;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * @description: 注册插件
 */
public class RegisterUtils {

    /**
     * 路由通信
     */
    public Flutter2NativeIntent flutter2NativeIntent;

    public Native2FlutterEvent native2FlutterEvent;

    public Native2FlutterIntent native2FlutterIntent;

    /***
     * 系统消息推送
     */
    public PluginPush pluginPush;
    /***
     * 数据埋点
     */
    public PluginAnalytics pluginAnalytics;

    /**
     * 向引擎注册全部插件
     */
    public void registerWith(FlutterEngine flutterEngine) {
        // Fields are assigned before the adds, so each stored object is the same instance the
        // engine holds. A later call with another engine replaces all five, and the fields then
        // point at that engine's plugins.
        flutter2NativeIntent = new Flutter2NativeIntent();
        native2FlutterEvent = new Native2FlutterEvent();
        native2FlutterIntent = new Native2FlutterIntent();
        pluginPush = new PluginPush();
        pluginAnalytics = new PluginAnalytics();
        //对话框
        flutterEngine.getPlugins().add(new PluginDialog());
        //共享参数
        flutterEngine.getPlugins().add(new PluginShared());
        //日志
        flutterEngine.getPlugins().add(new PluginLog());
        //版本更新
        flutterEngine.getPlugins().add(new PluginUpdate());
        //路由通信 Flutter 调用 Native
        flutterEngine.getPlugins().add(flutter2NativeIntent);
        //事件通信 Native 调用 Flutter
        flutterEngine.getPlugins().add(native2FlutterEvent);
        //路由通信 Native 调用 Flutter
        flutterEngine.getPlugins().add(native2FlutterIntent);
        //注册消息通信
        flutterEngine.getPlugins().add(pluginPush);
        //数据埋点
        flutterEngine.getPlugins().add(pluginAnalytics);
    }
}
