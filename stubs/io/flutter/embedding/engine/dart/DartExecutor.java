// Stand-in of the Flutter engine: the engine's messenger. Native code registers handlers and
// sends here; the Dart side (played by the start example and by tests) calls methods, listens on
// event channels and receives what native code sends.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DartExecutor implements BinaryMessenger {
    /** What Dart receives: the channel, the kind (see BinaryMessenger.send) and the value. */
    public interface DartReceiver {
        void receive(String channel, String kind, Object value);
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new LinkedHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new LinkedHashMap<>();
    private DartReceiver receiver;
    /** What native code sends before the Dart side is connected, handed over when it is. */
    private final List<Object[]> early = new ArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel);
        else methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel);
        else streamHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, String kind, Object value) {
        if (receiver != null) receiver.receive(channel, kind, value);
        else early.add(new Object[]{channel, kind, value});
    }

    public void setDartReceiver(DartReceiver receiver) {
        this.receiver = receiver;
        for (Object[] sent : early) receiver.receive((String) sent[0], (String) sent[1], sent[2]);
        early.clear();
    }

    /** Dart calls a method; a channel without a handler answers notImplemented. */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }

    public Set<String> getEventChannels() {
        return streamHandlers.keySet();
    }

    /** Dart starts listening on an event channel; its events come back through the receiver. */
    public void listen(String channel, Object arguments) {
        streamHandlers.get(channel).onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                send(channel, "event", event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                send(channel, "error", errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                send(channel, "endOfStream", null);
            }
        });
    }
}
