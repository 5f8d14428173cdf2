/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A share or a login starts the platform's app for a result; the activity's result, handed to
 * onActivityResult, completes it.
 */
public final class UMShareAPI {
    /** The request code of every share and login. */
    public static final int REQUEST_CODE = 5650;
    /** The action of the intent that asks the platform's app to authorise a login. */
    public static final String ACTION_AUTH = "com.umeng.socialize.AUTH";
    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;
    private final Context context;
    private final Map<Integer, Pending> pending = new HashMap<>();

    /** What a started request does with the app's result. */
    interface Pending {
        void finish(int resultCode, Intent data);
    }

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The config is ignored in this stub, unlike Umeng, which applies it.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Starts the platform's app for a result, or reports why it cannot at once. */
    void start(Activity activity, SHARE_MEDIA platform, Intent intent, Pending request, Consumer<Throwable> error) {
        if (!isInstall(activity, platform)) {
            error.accept(new IllegalStateException(platform + " app is not installed"));
            return;
        }
        if (TextUtils.isEmpty(PlatformConfig.appId(platform))) {
            error.accept(new IllegalStateException(platform + " app id is not configured"));
            return;
        }
        try {
            activity.startActivityForResult(intent.setPackage(platform.getAppPackage()), REQUEST_CODE);
            pending.put(REQUEST_CODE, request);
            Log.i(TAG, "started " + platform + " for " + intent.getAction());
        } catch (ActivityNotFoundException e) {
            error.accept(e);
        }
    }

    /** Logs in: the app's result extras are the data of onComplete, and are kept as the platform's authorisation. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        start(activity, platform, new Intent(ACTION_AUTH), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                Map<String, String> map = new HashMap<>();
                if (data != null && data.getExtras() != null) {
                    for (String key : data.getExtras().keySet()) {
                        map.put(key, String.valueOf(data.getExtras().get(key)));
                    }
                }
                auths().edit().putString(platform.name(), new JSONObject(map).toString()).apply();
                listener.onComplete(platform, 0, map);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel(platform, 0);
            } else {
                listener.onError(platform, 0, new IllegalStateException("auth result " + resultCode));
            }
        }, t -> listener.onError(platform, 0, t));
    }

    /** Forgets the platform's stored authorisation. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auths().edit().remove(platform.name()).apply();
        Log.i(TAG, "deleted authorisation of " + platform);
        if (listener != null) {
            listener.onComplete(platform, 1, new HashMap<>());
        }
    }

    private SharedPreferences auths() {
        return context.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Pending request = pending.remove(requestCode);
        if (request != null) {
            request.finish(resultCode, data);
        }
    }

    /** Drops the pending requests. */
    public void release() {
        pending.clear();
    }
}
