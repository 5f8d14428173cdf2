/*
 * Loads and shows one rewarded video through the mediation SDK, keeping all state in static
 * fields. bindActivity stores the activity and calls loadWhenConfigReady, which requests an ad at
 * once if the SDK config is loaded, or otherwise registers configCallback to request one later. A
 * failed load schedules retryRunnable five seconds later through PangleManager. show plays a ready
 * ad and forwards the SDK events to the caller's listener; after a close it releases the ad and
 * loads the next one. destroy releases everything and unbinds the activity, and no request is made
 * after that until the next bindActivity.
 */
package com.evlaza.provider;

import android.app.Activity;

import common.ads.listener.RewardListener;
import common.ads.util.Logger;
import common.ads.util.TagLogger;
import common.ads.util.VideoOptionFactory;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import com.evlaza.pangle.PangleManager;

/**
 * All state is static, so there is one reward ad for the whole process, tied to the last activity
 * bound.
 */
public class RewardProvider implements AdProvider {
    private static final String TAG = "RewardProvider";
    private static TTRewardAd rewardAd;
    private static Activity activity;
    /**
     * Set by show and cleared by release or by a video error; the SDK callbacks check it for null
     * before forwarding.
     */
    public static RewardListener listener;
    // Retries loading after a failed request.
    private static final Runnable retryRunnable = () -> {
        // Goes through the config check, so a retry that fires before the config has loaded waits
        // for configCallback instead of requesting.
        loadWhenConfigReady();
    };

    public static void destroy() {
        release();
        // With the activity cleared, a retry that is still pending ends early in requestRewardAd.
        activity = null;
    }

    public static boolean isReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    /**
     * The slot id comes from the config's appKey value. Without a bound activity nothing is
     * requested.
     */
    private static void requestRewardAd() {
        if (activity == null) {
            return;
        }

        if (rewardAd != null) {
            // The previous ad is destroyed before it is replaced, so only one exists at a time.
            rewardAd.destroy();
        }
        rewardAd = new TTRewardAd(activity, PangleManager.getConfig().getAppKey());
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionFactory.create())
                .setUserID(PangleManager.getAndroidId(activity))
                .build();
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                Logger.log("TTRewardAd onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Logger.log("TTRewardAd onRewardVideoLoadFail");
                // Removing first keeps at most one retry pending; two failures one second apart
                // leave a single retry five seconds after the second.
                PangleManager.removeCallbacks(retryRunnable);
                PangleManager.postDelayed(retryRunnable, 5 * 1000);
            }
        });
    }

    /**
     * Kept in a field so that release can unregister the same instance that was registered.
     */
    private static TTSettingConfigCallback configCallback = () -> {
        Logger.log("load reward ad 在config 回调中加载广告");
        requestRewardAd();
    };

    private static void loadWhenConfigReady() {
        if (TTMediationAdSdk.configLoadSuccess()) {
            requestRewardAd();
        } else {
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    public static void bindActivity(Activity activity) {
        if (activity != null) {
            RewardProvider.activity = activity;
            loadWhenConfigReady();
        } else {
            // A null activity throws instead of clearing the binding; destroy is what clears it.
            throw new RuntimeException("activity is not null");
        }
    }

    private static void release() {
        TTMediationAdSdk.unregisterConfigCallback(configCallback);

        if (rewardAd != null) {
            rewardAd.destroy();
        }
        listener = null;
    }

    public static void show(RewardListener eventHandle) {
        // When no ad is ready or no activity is bound, nothing happens, and the listener receives
        // no event at all.
        if (isReady() && activity != null) {
            listener = eventHandle;
            rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    Logger.log("onRewardedAdShow PlatformId:" + rewardAd.getAdNetworkPlatformId());
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onRewardVerify() {
                    TagLogger.log(TAG, "onRewardVerify");
                    if (listener != null) {
                        listener.onRewarded();
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    TagLogger.log(TAG, "onRewardedAdClosed");
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    // The listener is dropped only after onAdClosed has been delivered; the next
                    // ad then loads for the same activity.
                    release();
                    loadWhenConfigReady();
                }

                @Override
                public void onVideoError() {
                    TagLogger.log(TAG, "onVideoError");
                    if (listener != null) {
                        listener.onShowFailed("video_error");
                        // An error keeps the current ad and starts no reload; clearing the
                        // listener stops any later events from this show reaching the caller.
                        listener = null;
                    }
                }
            });
        }
    }
}
