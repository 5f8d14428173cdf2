/*
 * Stand-in for the Umeng push SDK (com.umeng.message, not served here): the push service is not
 * rebuilt. Only what the project calls; a tapped notification is handed in by the host.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public final class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setPushCheck(boolean check) {
        Log.i(TAG, "setPushCheck " + check);
    }

    public void setNotificaitonOnForeground(boolean show) {
        Log.i(TAG, "setNotificationOnForeground " + show);
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        Log.i(TAG, "setNoDisturbMode " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
    }

    public void setResourcePackageName(String packageName) {
        Log.i(TAG, "setResourcePackageName " + packageName);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The handler that a tapped notification goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * Answers on the main looper with this install's device token, made once and kept in the app's
     * preferences; fails when UMConfigure.init got no push secret.
     */
    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(UMConfigure.getPushSecret())) {
                callback.onFailure("-1", "no push secret");
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
            String token = prefs.getString("device_token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", token).apply();
            }
            callback.onSuccess(token);
        });
    }
}
