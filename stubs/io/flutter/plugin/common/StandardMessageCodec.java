// Stand-in of the Flutter engine: the standard codec; values pass to Dart as they are.
package io.flutter.plugin.common;

public class StandardMessageCodec {
}
