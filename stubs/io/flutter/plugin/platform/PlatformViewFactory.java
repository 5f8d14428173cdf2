/*
 * Stand-in for the Flutter engine's API (the Flutter embedding, not served here): only what the
 * plugins call. The host program (the engine) is on the other side of the BinaryMessenger.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /** The codec of the creation arguments; the host here hands them over as they are. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
