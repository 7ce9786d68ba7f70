// Stand-in of the Flutter engine: the link between the native side and Dart, routed by channel
// name. Values are handed over as objects; no byte codec is needed.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Dart's method calls on the channel go to this handler; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Dart's listening on the channel goes to this handler; null removes it. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /**
     * Sends to Dart on the channel: kind is "invokeMethod" (value is the MethodCall), "message",
     * "event", "error" or "endOfStream".
     */
    void send(String channel, String kind, Object value);
}
