/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): analytics services are not rebuilt.
 * Only what the project calls; each call is logged with its values, and nothing is uploaded.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.cconfig.UMRemoteConfig;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static final String TAG = "UMConfigure";
    private static Context context;
    private static boolean logEnabled;
    private static String pushSecret;

    private UMConfigure() {
    }

    /** The application context of the last pre-init or init, which the other stand-ins read with. */
    public static Context getContext() {
        return context;
    }

    /** The push secret that init got; null before init. */
    public static String getPushSecret() {
        return pushSecret;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.context = context.getApplicationContext();
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    /** Initialises the SDK; the remote config is then fetched on the main looper. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.context = context.getApplicationContext();
        UMConfigure.pushSecret = pushSecret;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                + " log=" + logEnabled);
        UMRemoteConfig.getInstance().fetchAfterInit();
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.i(TAG, "setEncryptEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }
}
