/*
 * Holds process-wide SDK state. The first init stores the AdConfig, initializes the mediation SDK
 * with a config derived from it, and creates the Handler that providers use for delayed work.
 * getConfig and the handler methods depend on that first init. The android id is cached separately
 * on first request.
 */
package com.evlaza.pangle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;

import java.util.UUID;

public class PangleManager {
    private static boolean initialized;
    private static AdConfig config;
    private static String androidId;
    private static Handler handler;

    /**
     * Only the app id, app name and the two flags come from AdConfig. Every other option is fixed
     * here.
     */
    private static TTAdConfig toTtAdConfig(AdConfig config) {
        return new TTAdConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppName())
                .openAdnTest(config.isAdnTestEnabled())
                .openDebugLog(config.isDebugLogEnabled())
                .isPanglePaid(false)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 3)
                .needPangleClearTaskReset()
                .build();
    }

    private static void initSdk(@NonNull final Context context, @NonNull final AdConfig config) {
        // This guard makes init idempotent: a second call with another AdConfig keeps the first
        // one.
        if (!initialized) {
            PangleManager.config = config;
            TTMediationAdSdk.initialize(context, toTtAdConfig(config));
            initialized = true;
            // Looper.myLooper() returns the caller's looper, so posted runnables run on the thread
            // that called init, and that thread must have a looper.
            handler = new Handler(Looper.myLooper());
        }
    }

    public static AdConfig getConfig() {
        if (config == null) {
            throw new RuntimeException("Please call TTAdManagerHolder.init first!");
        }
        return config;
    }

    /**
     * Returns the cached android id.
     *
     * @return the androidId, or a random uuid when reading the androidId failed.
     */
    public static String getAndroidId(Context context) {
        if (androidId != null) {
            return androidId;
        }

        // A null result is not cached, so the next call reads the setting again. Only the
        // exception path caches a value: a random UUID that stays for the life of the process.
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            androidId = UUID.randomUUID().toString();
        }
        return androidId;
    }

    /**
     * sdk 初始化
     */
    public static void init(@NonNull final Context context, @NonNull final AdConfig config) {
        initSdk(context, config);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // handler is only created by init, so this method and removeCallbacks need init to have
        // run.
        handler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
