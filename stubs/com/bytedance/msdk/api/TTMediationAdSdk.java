/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TTMediationAdSdk {
    static final String TAG = "TTMediationAdSdk";
    private static final Set<TTSettingConfigCallback> configCallbacks = new LinkedHashSet<>();
    private static TTAdConfig adConfig;
    private static boolean configLoaded;
    private static int networkPlatformId = 1;

    private TTMediationAdSdk() {
    }

    /** Keeps the config; the SDK's config then loads on the main looper. */
    public static void initialize(Context context, TTAdConfig config) {
        adConfig = config;
        Log.i(TAG, "initialize appId=" + config.appId + " appName=" + config.appName
                + " debugLog=" + config.debugLog + " adnTest=" + config.adnTest);
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            // Each callback still registered hears the load once.
            for (TTSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
                configCallbacks.remove(callback);
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    /** The network that serves every ad: 1, unless a test's own call sets another. */
    public static void setNetworkPlatformId(int id) {
        networkPlatformId = id;
    }

    static int networkPlatformId() {
        return networkPlatformId;
    }
}
