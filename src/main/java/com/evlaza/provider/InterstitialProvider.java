/*
 * Keeps one process-wide full-video ad in static fields. attachActivity stores the activity and
 * starts a load, either directly if the mediation config is ready or through configCallback once
 * it is. A failed load is retried after 5 seconds on PangleManager's handler, and closing a shown
 * ad releases it and loads the next one. show acts only when the loaded ad reports ready, and
 * destroy drops the activity, which turns later loads and shows into no-ops.
 */
package com.evlaza.provider;

import android.app.Activity;

import common.ads.listener.InterstitialListener;
import common.ads.util.Logger;
import common.ads.util.TagLogger;
import common.ads.util.VideoOptionFactory;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

import com.evlaza.pangle.PangleManager;

public class InterstitialProvider implements AdProvider {
    private static final String TAG = "InterstitialProvider";
    private static TTFullVideoAd fullVideoAd;
    private static Activity activity;
    /**
     * Set by show and cleared by release or after a video error, so each showing reports to the
     * handler passed for it.
     */
    public static InterstitialListener listener;
    // Retries loading after a failed request.
    private static final Runnable retryRunnable = () -> {
        loadWhenConfigReady();
    };

    static void reload() {
        loadWhenConfigReady();
    }

    public static void destroy() {
        release();
        activity = null;
    }

    public static boolean isReady() {
        return fullVideoAd != null && fullVideoAd.isReady();
    }

    private static void requestFullAd() {
        // After destroy the activity is null, so retries and config callbacks that fire later stop
        // here.
        if (activity == null) {
            return;
        }

        String slotId = PangleManager.getConfig().getAppChannel();
        // The previous ad is destroyed before it is replaced, so only one TTFullVideoAd exists at
        // a time.
        if (fullVideoAd != null) {
            fullVideoAd.destroy();
        }
        fullVideoAd = new TTFullVideoAd(activity, slotId);
        // The user id is the cached android id, and the orientation is the config's titleBarTheme
        // value.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionFactory.create())
                .setUserID(PangleManager.getAndroidId(activity))
                .setOrientation(PangleManager.getConfig().getTitleBarTheme())
                .build();
        fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {

            @Override
            public void onFullVideoAdLoad() {
                Logger.log("TTFullVideoAd onFullVideoAdLoad");
            }

            @Override
            public void onFullVideoCached() {
                Logger.log("TTFullVideoAd onFullVideoCached....缓存成功");
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                Logger.log("TTFullVideoAd onFullVideoLoadFail");
                // Removing first keeps at most one retry pending. Each failure restarts the 5 *
                // 1000 = 5000 ms delay.
                PangleManager.removeCallbacks(retryRunnable);
                PangleManager.postDelayed(retryRunnable, 5 * 1000);
            }
        });
    }

    private static TTSettingConfigCallback configCallback = () -> {
        Logger.log("load ad 在config 回调中加载广告");
        requestFullAd();
    };

    private static void loadWhenConfigReady() {
        if (TTMediationAdSdk.configLoadSuccess()) {
            Logger.log("load ad 当前config配置存在，直接加载广告");
            requestFullAd();
        } else {
            Logger.log("load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Replacing the activity starts a new load, which destroys any ad already loaded.
     */
    public static void attachActivity(Activity activity) {
        if (activity != null) {
            InterstitialProvider.activity = activity;
            loadWhenConfigReady();
        } else {
            throw new RuntimeException("activity is not null");
        }
    }

    private static void release() {
        // fullVideoAd keeps its reference here; the next requestFullAd replaces it.
        TTMediationAdSdk.unregisterConfigCallback(configCallback);

        if (fullVideoAd != null) {
            fullVideoAd.destroy();
        }
        listener = null;
    }

    public static void show(InterstitialListener eventHandle) {
        // If no ad is ready, the call returns without storing eventHandle or notifying it.
        if (fullVideoAd != null && isReady()) {
            listener = eventHandle;
            displayFullAd();
        }
    }

    private static void displayFullAd() {
        if (activity == null) {
            return;
        }

        fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                Logger.log("onFullVideoAdShow 全屏show" + ", PlatformId:" + fullVideoAd.getAdNetworkPlatformId());
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onFullVideoAdClick() {
                TagLogger.log(TAG, "onFullVideoAdClick 全屏click");
            }

            @Override
            public void onFullVideoAdClosed() {
                TagLogger.log(TAG, "onFullVideoAdClosed 全屏close");
                if (listener != null) {
                    // The listener is notified before release, because release sets it to null.
                    // reload then starts the next load.
                    listener.onClosed();
                }
                release();
                reload();
            }

            @Override
            public void onVideoComplete() {
                TagLogger.log(TAG, "onVideoComplete 全屏播放完成");
            }

            @Override
            public void onSkippedVideo() {
                TagLogger.log(TAG, "onSkippedVideo 全屏跳过");
            }

            @Override
            public void onVideoError() {
                TagLogger.log(TAG, "onVideoError 全屏播放出错");
                if (listener != null) {
                    // Clearing the listener here means a later close of the same ad sends no
                    // onClosed.
                    listener.onError();
                    listener = null;
                }
            }
        });
    }
}
