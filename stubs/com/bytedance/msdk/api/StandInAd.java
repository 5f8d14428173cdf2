/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;

/** What every ad of the stand-in shares: its load, its readiness and the played video. */
public abstract class StandInAd {
    /** How long a full-screen ad's video plays, in milliseconds. */
    public static final long VIDEO_MS = 1000;
    protected final Activity activity;
    protected final String adUnitId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    protected StandInAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Completes the load after delayMs: a missing ad unit id fails, any other makes the ad ready. */
    protected void load(long delayMs, Runnable loaded, Consumer<AdError> failed) {
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TTMediationAdSdk.TAG, getClass().getSimpleName() + " load failed: no ad unit id");
                failed.accept(new AdError(40006, "ad unit id is empty"));
            } else {
                Log.i(TTMediationAdSdk.TAG, getClass().getSimpleName() + " loaded: " + adUnitId);
                ready = true;
                loaded.run();
            }
        }, delayMs);
    }

    /**
     * Shows a full-screen ad: shown, then as the video plays complete, then closed; a video error
     * when the ad is not ready or was destroyed.
     */
    protected void play(Runnable shown, Runnable complete, Runnable closed, Runnable videoError) {
        if (!ready) {
            handler.post(videoError);
            return;
        }
        ready = false;
        Log.i(TTMediationAdSdk.TAG, getClass().getSimpleName() + " plays: " + adUnitId);
        handler.post(shown);
        handler.postDelayed(() -> {
            complete.run();
            closed.run();
        }, VIDEO_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdNetworkPlatformId() {
        return TTMediationAdSdk.networkPlatformId();
    }

    public void destroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
