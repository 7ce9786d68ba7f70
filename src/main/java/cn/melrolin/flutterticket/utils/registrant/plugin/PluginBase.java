/*
 * Base class for the app's Flutter bridges. Each subclass names up to three channels, and this
 * class opens those whose names pass the SysUtil.isStrEmpty check when the engine attaches.
 * onAttachedToEngine calls init, which builds the event, method and basic message channels in that
 * order and points the first two at this object. onDetachedFromEngine unhooks and drops the event
 * and method channels. The activity field follows the activity lifecycle callbacks and is what
 * subclasses hand to UI and permission helpers.
 */
package cn.melrolin.flutterticket.utils.registrant.plugin;

import android.app.Activity;

import cn.melrolin.flutterticket.utils.DLog;
import com.sellatra.ble_printer.utils.GsonUtils;
import cn.melrolin.flutterticket.utils.SysUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginBase implements FlutterPlugin, ActivityAware, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    private static final String TAG = PluginBase.class.getSimpleName();
    /**
     * Public so that subclasses can invoke Flutter directly. It is null until registerWithMethod
     * runs and becomes null again after teardownChannels.
     */
    public MethodChannel methodChannel;
    public EventChannel eventChannel;
    public BasicMessageChannel<Object> basicMessageChannel;

    /**
     * Set in onAttachedToActivity and cleared on detach, so it is null while no activity is
     * attached.
     */
    public Activity activity;
    /**
     * onListen adds one sink per listener, and sendEvent broadcasts to all of them. The list is
     * emptied in registerWithEvent and when the listener cancels.
     */
    public List<EventChannel.EventSink> eventSinks = new ArrayList<>();

    public abstract String channelMethod();

    public abstract String channelEvent();

    public abstract String channelBasicMessage();

    public abstract void onMethodCall(MethodCall call, MethodChannel.Result result);


    /**
     * 以下实现对Activity相关的接口
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        this.activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // onDetachedFromActivity clears activity until onReattachedToActivityForConfigChanges
        // sets the new one.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        init(flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        teardownChannels();
    }

    /**
     * Handlers are removed before the fields are set to null, so the messenger stops routing calls
     * and stream events to this object.
     */
    private void teardownChannels() {
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        if (methodChannel != null) {
            methodChannel = null;
        }
        if (eventChannel != null) {
            eventChannel = null;
        }
    }

    /**
     * A channel is created only when its name is non-empty and alreadyRegisteredWith reports
     * false. The order is event, then method, then basic message.
     */
    private void init(BinaryMessenger binaryMessenger) {
        if (registerEvent() && !alreadyRegisteredWith(channelEvent())) {
            registerWithEvent(binaryMessenger);
        }
        if (registerMethod() && !alreadyRegisteredWith(channelMethod())) {
            registerWithMethod(binaryMessenger);
        }
        if (registerBasicMessage() && !alreadyRegisteredWith(channelBasicMessage())) {
            registerWithBasicMessage(binaryMessenger);
        }
    }

    //消息通道
    public PluginBase registerWithEvent(BinaryMessenger messenger) {
        // Clearing first drops any sinks left from an earlier registration, so sendEvent reaches
        // only listeners of the new channel.
        eventSinks.clear();
        eventChannel = new EventChannel(messenger, channelEvent());
        eventChannel.setStreamHandler(this);
        return this;
    }

    //方法Channel
    public PluginBase registerWithMethod(BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, channelMethod());
        methodChannel.setMethodCallHandler(this);
        return this;
    }

    //基本消息Channel
    public PluginBase registerWithBasicMessage(BinaryMessenger messenger) {
        // Uses StandardMessageCodec, so sendBasicMessage accepts only that codec's types, such as
        // null, booleans, numbers, strings, byte arrays, lists and maps. No handler is set, so
        // this object only sends on this channel.
        basicMessageChannel = new BasicMessageChannel<Object>(messenger, channelBasicMessage(), new StandardMessageCodec());
        return this;
    }

    /**
     * Returns false here, so the guard in init never blocks registration; a subclass may override
     * it to skip a channel.
     */
    public boolean alreadyRegisteredWith(String channel) {
        return false;
    }

    private boolean registerEvent() {
        return !SysUtil.isStrEmpty(channelEvent());
    }

    private boolean registerMethod() {
        return !SysUtil.isStrEmpty(channelMethod());
    }

    private boolean registerBasicMessage() {
        return !SysUtil.isStrEmpty(channelBasicMessage());
    }

    public void sendEvent(Object message) {
        DLog.e(TAG, String.valueOf(message) + "____" + eventSinks.size());
        // Strings and null pass through unchanged, and any other object is converted with
        // GsonUtils.toJson first. If no listener is registered, nothing is sent.
        if (message != null && !(message instanceof String))
            message = GsonUtils.toJson(message);
        for (EventChannel.EventSink eventSink : eventSinks)
            eventSink.success(message);
    }

    public void sendBasicMessage(Object message) {
        if (basicMessageChannel != null)
            basicMessageChannel.send(message);
    }

    @Override//EventChannel.StreamHandler
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSinks.add(events);
    }

    @Override//EventChannel.StreamHandler
    public void onCancel(Object arguments) {
        eventSinks.clear();
    }

    /**
     * Returns defaultValue only when call is empty and defaultValue is a String. For example,
     * getString("", "n/a") gives "n/a", while getString("", 5) returns the empty input unchanged.
     */
    public static String getString(String call, Object defaultValue) {
        if (SysUtil.isStrEmpty(call) && defaultValue instanceof String)
            return (String) defaultValue;
        else
            return call;
    }
}
