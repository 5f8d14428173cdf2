/*
 * Stand-in for the Flutter engine's API (the Flutter embedding, not served here): only what the
 * plugins call. The host program (the engine) is on the other side of the BinaryMessenger.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
