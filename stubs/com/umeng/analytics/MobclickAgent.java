/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): analytics services are not rebuilt.
 * Only what the project calls; each call is logged with its values, and nothing is uploaded.
 */
package com.umeng.analytics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO,
        MANUAL
    }

    private static void record(String what) {
        Log.i(TAG, what);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        record("onEvent " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn " + id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void reportError(Context context, String error) {
        record("reportError " + error);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        record("setCatchUncaughtExceptions " + enabled);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    /** A link's path and query parameters go to onLink; a null link to onError. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            listener.onError("no link");
            return;
        }
        listener.onLink(uri.getPath(), queryOf(uri));
    }

    /**
     * The deferred link is the one the user copied before installing: the link on the clipboard.
     * It is answered on the main looper, with no parameters of its own beside the link.
     */
    public static void getInstallParams(Context context, UMLinkListener listener) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        Uri uri = text == null ? null : Uri.parse(text.toString().trim());
        Handler main = new Handler(Looper.getMainLooper());
        if (uri == null || uri.getScheme() == null || uri.isOpaque()) {
            main.post(() -> listener.onError("no install params"));
        } else {
            main.post(() -> listener.onInstall(new HashMap<>(), uri));
        }
    }

    private static HashMap<String, String> queryOf(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
