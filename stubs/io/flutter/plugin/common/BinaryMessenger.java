/*
 * Stand-in for the Flutter engine's API (the Flutter embedding, not served here): only what the
 * plugins call. The host program (the engine) is on the other side of the BinaryMessenger.
 */
package io.flutter.plugin.common;

/** The engine's side of every channel: it keeps the handlers and takes the calls to Dart. */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments);
}
