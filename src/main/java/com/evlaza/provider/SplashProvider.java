/*
 * Loads a splash ad into a container and reports the outcome through ResultCallback: SUCCESS on
 * dismiss, or SKIP, TIMEOUT or FAIL. The click, pause and platform flags are static and reset at
 * the start of each showSplash, so a second call also resets them for any splash still running. A
 * lifecycle observer on the activity records pauses, destroys the ad and, for the special
 * platform, delivers SUCCESS on resume, which is why onAdDismiss stays silent in that case.
 */
package com.evlaza.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import common.ads.util.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;

import com.evlaza.pangle.PangleManager;

/**
 * Splash ad.
 */
public final class SplashProvider {
    private static boolean adClicked;
    private static boolean paused;
    /**
     * Set when the shown splash ad comes from network platform 6; for such an ad
     * a click followed by pause and resume reports success on resume instead of on dismiss.
     */
    private static boolean specialPlatform;
    /**
     * Static, so the ON_DESTROY observer of any earlier call destroys whichever ad was created
     * last.
     */
    private static TTSplashAd splashAd;

    private SplashProvider() {
    }

    public static void showSplash(@NonNull FragmentActivity activity, @NonNull ViewGroup container, int duration, @Nullable TTNetworkRequestInfo bidNetwork, @NonNull ResultCallback callback) {
        Logger.log("show SplashAd start");

        specialPlatform = false;
        adClicked = false;
        paused = false;

        // Uses the config's region value as slot id, so init must have run or getConfig throws.
        splashAd = new TTSplashAd(activity, PangleManager.getConfig().getRegion());
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            // Set once onResume has reported the platform 6 result, so later resumes report nothing.
            boolean resumeReported = false;

            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (splashAd != null) {
                    splashAd.destroy();
                }
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                // Not reset until the next showSplash, so any pause during the splash counts.
                paused = true;
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            protected void onResume() {
                // For a platform 6 ad that was clicked and then paused, the result is reported
                // here on resume instead of on dismiss, once.
                if (specialPlatform && paused && adClicked && !resumeReported) {
                    resumeReported = true;
                    if (callback != null) {
                        callback.onResult(Result.SUCCESS);
                    }
                }
            }
        });

        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdShow() {
                Logger.log("SplashAd onAdShow");
            }

            @Override
            public void onAdClicked() {
                Logger.log("SplashAd onAdClicked");
                adClicked = true;
            }

            @Override
            public void onAdDismiss() {
                Logger.log("SplashAd onAdDismiss");
                // Example: a platform 6 ad is clicked, the app pauses to open the landing page,
                // and the ad dismisses. This returns without a result, and onResume reports
                // SUCCESS when the user comes back.
                if (specialPlatform && paused && adClicked) {
                    return;
                }

                if (callback != null) {
                    callback.onResult(Result.SUCCESS);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.log("SplashAd onAdSkip");
                if (callback != null) {
                    callback.onResult(Result.SKIP);
                }
            }
        });

        // Requests 1080 x 1920 images. bidNetwork may be null, and duration is passed through to
        // loadAd as its last argument.
        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(1080, 1920).build();
        splashAd.loadAd(adSlot, bidNetwork, new TTSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                Logger.log("SplashAd onAdLoadTimeout");
                if (callback != null) {
                    callback.onResult(Result.TIMEOUT);
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Logger.log("SplashAd onSplashAdLoadFail message: " + adError.message + ", code: " + adError.code);
                // The SDK error message and code are only logged. The callback receives just FAIL.
                if (callback != null) {
                    callback.onResult(Result.FAIL);
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                if (splashAd == null) return;
                splashAd.showAd(container);
                Logger.log("SplashAd onSplashAdLoadSuccess PlatformId : " + splashAd.getAdNetworkPlatformId());

                // Set only after showAd, so a click or dismiss reported before this line sees the
                // false value set at the start of showSplash.
                specialPlatform = splashAd.getAdNetworkPlatformId() == 6;
            }
        }, duration);
    }

    public enum Result {
        SUCCESS,
        FAIL,
        SKIP,
        TIMEOUT
    }

    public interface ResultCallback {
        void onResult(Result result);
    }
}
