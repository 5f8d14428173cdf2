/*
 * Drives the three plugins the way a running Flutter app would, without an engine or a device.
 * main stores the input path in a system property and runs the single JUnit test, so Robolectric
 * supplies the Android environment. run performs the Application start, builds an AppCompat
 * activity, attaches every plugin through a printing messenger, then feeds each input line to
 * handle. handle either calls a channel handler through call or simulates an Android event. parse
 * and convert turn the line's JSON into codec-style values, show and describe print replies and
 * views, and the fields carry state from one line to the next.
 */
package com.evlaza.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlaza.flutter_mashup.SharedPrefsPlugin;
import com.evlaza.flutter_umeng.FlutterUmengPlugin;
import com.evlaza.flutter_umeng.UmengConfig;
import com.evlaza.pangle.flutter_pangle.PangleFlutterPlugin;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example host, run under Robolectric: it does what a Flutter app's Application, MainActivity and
 * engine do for the three plugins, and reads the Dart side's calls from the file named on the
 * command line (README.md lists its lines).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Name of the system property that carries the input path from main to run, since JUnit
     * creates the instance itself and passes no arguments.
     */
    private static final String INPUT = "example.input";
    /**
     * Maps a channel name to the handler a plugin registered; a second registration for the same
     * channel replaces the first.
     */
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private Application application;
    private Activity activity;
    private FrameLayout root;
    /**
     * The most recently created platform view; dispose acts on this one only, so after a second
     * view line it reaches the newer view.
     */
    private PlatformView view;

    public static void main(String[] args) {
        // args[0] must be present; there is no default input file.
        System.setProperty(INPUT, args[0]);
        // Running through JUnitCore lets the RobolectricTestRunner on the class set up the Android
        // sandbox before run executes.
        org.junit.runner.Result result = new JUnitCore().run(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, so a script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output from the plugins and SDK classes to standard output,
        // interleaved with the echoed input.
        ShadowLog.stream = System.out;
        application = RuntimeEnvironment.getApplication();
        UmengConfig config = new UmengConfig();
        config.logEnabled = true;
        config.appKey = "example-app-key";
        config.messageSecret = "example-message-secret";
        config.weixinAppId = "wx-example";
        config.qqAppId = "qq-example";
        config.qqAppKey = "qq-example-key";
        config.miPushAppId = "mi-example";
        config.miPushAppKey = "mi-example-key";
        config.oppoAppKey = "oppo-example-key";
        config.oppoAppSecret = "oppo-example-secret";
        // The Application start comes before any activity exists, as in a real process.
        FlutterUmengPlugin.onApplicationCreate2(application, config);

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, because AppCompatActivity refuses to be created
        // under a non-AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = controller.setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);

        BinaryMessenger messenger = new BinaryMessenger() {
            @Override
            public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
                // Handlers are stored, not run; call looks them up when an input line names the
                // channel.
                handlers.put(channel, handler);
            }

            @Override
            public void invokeMethod(String channel, String method, Object arguments) {
                // Calls from Java to Dart are only printed, marked with an arrow pointing back to
                // Dart.
                System.out.println("  <- " + channel + " " + method + " " + show(arguments));
            }
        };
        // put returns null only for a new view type, so registration reports true once and false
        // for a repeated type.
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(messenger,
                (viewType, factory) -> factories.put(viewType, factory) == null);
        // Each plugin is attached to the engine before the activity; every entry must implement
        // both FlutterPlugin and ActivityAware or the cast throws, and the activity supplier reads
        // the field when called.
        for (Object plugin : new Object[]{new PangleFlutterPlugin(), new SharedPrefsPlugin(), new FlutterUmengPlugin()}) {
            ((FlutterPlugin) plugin).onAttachedToEngine(binding);
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }

        for (String line : Files.readAllLines(Paths.get(System.getProperty(INPUT)))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                // Splits into at most three parts (the command, one word and the rest), so JSON
                // that contains spaces stays whole.
                handle(line.trim().split(" ", 3));
                // Running the main looper after every line lets replies and calls to Dart that the
                // plugins posted print before the next line is read.
                shadowOf(activity.getMainLooper()).idle();
            }
        }
    }

    private void handle(String[] words) throws Exception {
        // Rejoins everything after the command; for "result 5650 -1 {}" rest is "5650 -1 {}",
        // while words holds "5650" and "-1 {}".
        String rest = words.length > 1 ? words[1] + (words.length > 2 ? " " + words[2] : "") : "";
        switch (words[0]) {
            case "view":
                // A factory must be registered under words[1] or this throws; the view id is
                // always 1 and the creation arguments default to an empty map.
                view = factories.get(words[1]).create(activity, 1, words.length > 2 ? parse(words[2]) : new HashMap<>());
                root.addView(view.getView());
                // Idling before describing lets posted work fill the view first.
                shadowOf(activity.getMainLooper()).idle();
                System.out.println("  view shows: " + describe(view.getView()));
                break;
            case "dispose":
                view.dispose();
                root.removeView(view.getView());
                break;
            case "result":
                // Splits again into request code, result code and optional JSON extras; both codes
                // must parse as ints.
                String[] result = rest.split(" ", 3);
                Intent data = new Intent();
                if (result.length > 2) {
                    for (Map.Entry<?, ?> extra : ((Map<?, ?>) parse(result[2])).entrySet()) {
                        // Every extra is stored as a string, so a JSON number 3 arrives as "3".
                        data.putExtra((String) extra.getKey(), String.valueOf(extra.getValue()));
                    }
                }
                FlutterUmengPlugin.onActivityResult2(activity, Integer.parseInt(result[0]), Integer.parseInt(result[1]), data);
                break;
            case "link":
                // Delivers a VIEW intent carrying the URI, as an activity opened by a link
                // receives.
                FlutterUmengPlugin.handleLinkFromIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                break;
            case "notify":
                // Simulates a tap on a push notification by passing the parsed message to whatever
                // click handler PushAgent holds at that moment.
                PushAgent.getInstance(application).getNotificationClickHandler()
                        .handleMessage(application, new UMessage(new JSONObject(rest)));
                break;
            case "install":
                // Registers the package with Robolectric's package manager, so checks that look
                // for that package name find it.
                PackageInfo info = new PackageInfo();
                info.packageName = rest;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = rest;
                shadowOf(application.getPackageManager()).installPackage(info);
                break;
            case "prefs":
                // This is the same file that SharedPrefsPluginTest seeds before calling
                // getAllSharedPreferences.
                SharedPreferences.Editor editor = application.getSharedPreferences("FlutterSharedPreferences",
                        Context.MODE_PRIVATE).edit();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) parse(rest)).entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer || value instanceof Long) {
                        // convert yields Integer for numbers that fit an int and Long otherwise;
                        // both are stored as long, while doubles and nested values fall to the
                        // string branch.
                        editor.putLong(key, ((Number) value).longValue());
                    } else {
                        editor.putString(key, String.valueOf(value));
                    }
                }
                // commit writes synchronously, so the next line already sees the values.
                editor.commit();
                break;
            case "wait":
                // Advances the main looper's clock by the given milliseconds and runs every task
                // that comes due, which lets delayed work such as retries fire on demand.
                ShadowLooper.idleMainLooper(Long.parseLong(rest), TimeUnit.MILLISECONDS);
                break;
            default:
                // Any other first word is a channel name, followed by a method and optional JSON
                // arguments; with no JSON the handler receives null.
                call(words[0], words[1], words.length > 2 ? parse(words[2]) : null);
                break;
        }
    }

    /** Hands a Dart call to the channel's handler and prints each reply as it comes. */
    private void call(String channel, String method, Object arguments) {
        // The channel must have a handler; replies print whenever the plugin answers, which can be
        // during a later input line once that line completes the call.
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("  " + method + " -> success: " + show(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("  " + method + " -> error: " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println("  " + method + " -> notImplemented");
            }
        });
    }

    /** JSON as the standard codec hands it over; a string "@path" is that file's bytes. */
    private static Object parse(String json) throws Exception {
        // nextValue accepts any JSON value, so a bare string or number also works as arguments.
        return convert(new JSONTokener(json).nextValue());
    }

    /**
     * Recursive: objects and arrays are converted element by element, in the order keys() and the
     * indexes yield.
     */
    private static Object convert(Object value) throws IOException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // A Long within int range becomes an Integer, the way the standard codec delivers 32-bit
        // numbers; 5000000000 stays a Long.
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        // "@img.png" becomes the bytes of that file, read relative to the working directory, which
        // is what the codec delivers as byte[].
        if (value instanceof String && ((String) value).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) value).substring(1)));
        }
        // JSONObject.NULL becomes Java null; other strings, booleans and doubles pass through
        // unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    private static String show(Object value) {
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof String) {
            return "\"" + value + "\"";
        }
        if (value instanceof Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                items.add(show(item));
            }
            return items.toString();
        }
        if (value instanceof Map) {
            Map<Object, String> items = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                items.put(entry.getKey(), show(entry.getValue()));
            }
            return items.toString();
        }
        return String.valueOf(value);
    }

    /** The view's kind and size in dp, with what its children show. */
    private static String describe(View view) {
        // Layout sizes are pixels, so they are divided by density; a width of 960 at density 3
        // prints 320dp.
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        String text = view.getClass().getSimpleName();
        // Only a positive width prints a size, which skips MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2); the height is then printed whatever its value.
        if (params != null && params.width > 0) {
            text += " " + Math.round(params.width / density) + "x" + Math.round(params.height / density) + "dp";
        }
        if (view instanceof TextView) {
            text += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ViewGroup) {
            List<String> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(describe(((ViewGroup) view).getChildAt(i)));
            }
            // A group without children prints (empty), so a container the plugin never filled is
            // visible in the output.
            text += children.isEmpty() ? " (empty)" : " " + children;
        }
        return text;
    }
}
