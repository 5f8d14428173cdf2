/*
 * Stand-in for the Flutter engine's API (the Flutter embedding, not served here): only what the
 * plugins call. The host program (the engine) is on the other side of the BinaryMessenger.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
