/*
 * Takes the place of the Flutter engine in tests. The constructor resets static state, creates a
 * themed AppCompatActivity and attaches each given plugin through a messenger that stores channel
 * handlers and records calls to Dart. call invokes a stored handler and returns a list that
 * collects replies, checking each value against the types the standard codec accepts. idle runs
 * the main looper, and set writes static fields by reflection; tests use these to trigger delayed
 * work and to put plugins into a chosen state.
 */
package com.evlaza;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.evlaza.flutter_umeng.FlutterUmengPlugin;
import com.evlaza.pangle.PangleManager;
import com.evlaza.provider.InterstitialProvider;
import com.evlaza.provider.RewardProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Does the engine's part for the tests: attaches plugins to a recording messenger and an
 * AppCompatActivity. Robolectric keeps the project's static state between tests, so it is reset
 * first.
 */
public final class PluginHost {
    /**
     * Filled while the plugins attach; a later handler for the same channel replaces the earlier
     * one.
     */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();
    /** The calls sent to Dart, each "method arguments". */
    public final List<String> toDart = new ArrayList<>();
    /**
     * Initialised before the constructor body runs, but the activity itself is created only after
     * the static reset.
     */
    public final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    public final AppCompatActivity activity;

    public PluginHost(Object... plugins) {
        // The reset comes before attaching, so every test's plugins start from the same static
        // state.
        resetStatics();
        // AppCompatActivity needs an AppCompat theme before it is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = controller.setup().get();
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override
            public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
                handlers.put(channel, handler);
            }

            @Override
            public void invokeMethod(String channel, String method, Object arguments) {
                // Recorded as the method plus the arguments' toString, for example "onUMLink
                // {link_path=/daily, day=12}"; the channel name is not kept.
                toDart.add(method + " " + arguments);
            }
        };
        // The registry returns true only the first time a view type is registered.
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger,
                (type, factory) -> factories.put(type, factory) == null);
        // Every plugin must implement both FlutterPlugin and ActivityAware, or the casts throw.
        for (Object plugin : plugins) {
            ((FlutterPlugin) plugin).onAttachedToEngine(binding);
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }
    }

    /** Calls the channel's handler; the list collects the replies as they come. */
    public List<String> call(String channel, String method, Object arguments) {
        // Returned at once and filled later for asynchronous replies, so a test keeps the list and
        // checks it after the event that completes the call.
        List<String> replies = new ArrayList<>();
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Checking before recording makes an unsendable result throw inside the plugin's
                // success call, where a real engine would also fail.
                encode(result);
                replies.add("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Only the error code is recorded, but the details are still checked.
                encode(errorDetails);
                replies.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    /** Throws, as the engine's standard codec does, for a value that it cannot send to Dart. */
    private static void encode(Object value) {
        // Walks lists and maps recursively and checks map keys as well as values; a list of
        // strings passes, while a map holding a JSONObject throws.
        if (value instanceof Iterable) {
            ((Iterable<?>) value).forEach(PluginHost::encode);
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((key, item) -> { encode(key); encode(item); });
        } else if (!(value == null || value instanceof Boolean || value instanceof Number
                || value instanceof String || value instanceof byte[])) {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    public static void idle(long ms) {
        // With 0, only tasks that are already due run; a positive value also advances the clock,
        // so delayed tasks fire.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes a static field of owner, private or not; a missing field or a failed write becomes an
     * AssertionError that fails the test.
     */
    public static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each field named here must still exist under that name, or every test built on PluginHost
     * fails at construction; pendingCalls gets a fresh map, so calls queued in one test are never
     * replayed in the next.
     */
    private static void resetStatics() {
        // The providers release their ads and unbind their activity before the flags below are
        // cleared.
        InterstitialProvider.destroy();
        RewardProvider.destroy();
        set(PangleManager.class, "initialized", false);
        set(PangleManager.class, "config", null);
        set(TTMediationAdSdk.class, "configLoaded", false);
        TTMediationAdSdk.setNetworkPlatformId(1);
        set(FlutterUmengPlugin.class, "config", null);
        set(FlutterUmengPlugin.class, "callbackReady", false);
        set(FlutterUmengPlugin.class, "pendingCalls", new java.util.LinkedHashMap<>());
        set(FlutterUmengPlugin.class, "channelName", null);
    }
}
