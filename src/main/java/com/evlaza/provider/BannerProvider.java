/*
 * Loads one banner ad into a caller's container and ties its lifetime to the activity. load stores
 * the listener and either loads at once or, if the mediation config is not ready, registers
 * configCallback so the SDK triggers the load later. Each load builds a fresh TTBannerViewAd,
 * forwards its events to the listener and, on success, puts the ad view in the container. destroy,
 * called directly or on ON_DESTROY, unregisters the callback and nulls container, listener and
 * activity, which the load callbacks check.
 */
package com.evlaza.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import common.ads.listener.BannerListener;
import common.ads.util.Logger;
import common.ads.util.TagLogger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

public class BannerProvider {
    private final int bannerSize;
    private final String slotId;
    private final String tag = "BannerProvider";
    private Activity activity;
    private ViewGroup container;
    private BannerListener listener;
    public TTBannerViewAd bannerView;

    public BannerProvider(Activity activity, ViewGroup container, String slotId, int bannerSize) {
        this.activity = activity;
        this.container = container;
        this.slotId = slotId;
        this.bannerSize = bannerSize;

        // Only an AppCompatActivity gets a lifecycle observer here. With a plain Activity, the
        // caller must call destroy.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    BannerProvider.this.destroy();
                }
            });
        }
    }

    /**
     * Each call destroys the previous TTBannerViewAd and builds a new one in its place.
     */
    private void loadAd() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new TTBannerViewAd(activity, slotId);
        bannerView.setRefreshTime(30);
        // 不允许用户点X关闭
        bannerView.setAllowShowCloseBtn(false);
        // Each callback logs and then notifies the listener only if it is still set, so events
        // after destroy reach nobody.
        bannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClicked() {
                TagLogger.log(tag, "onAdClicked");
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                TagLogger.log(tag, "onAdClosed");
                if (null != listener) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                TagLogger.log(tag, "onAdLeftApplication");
                if (null != listener) {
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened() {
                TagLogger.log(tag, "onAdOpened");
                if (null != listener) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdShow() {
                // Reads the bannerView field, which holds the most recently created ad after any
                // reload.
                Logger.log("Banner onAdShow PlatformId: " + bannerView.getAdNetworkPlatformId());
                if (null != listener) {
                    listener.onAdShow();
                }
            }
        });

        // Uses style type 1 and the constructor's bannerSize: 1 from the normal banner calls and 3
        // from the large ones.
        AdSlot adSlot = new AdSlot.Builder().setAdStyleType(1).setBannerSize(bannerSize).build();
        bannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // A provider destroyed while the load was pending has no container left.
                if (container == null) {
                    return;
                }
                // Clears whatever the container showed before, then reports the failure.
                container.removeAllViews();
                if (null != listener) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdLoaded() {
                if (container == null) {
                    return;
                }
                // Old children are removed first so the container holds only the new ad view. If
                // getBannerView returns null, the container is left empty.
                container.removeAllViews();
                if (bannerView != null) {
                    View adView = bannerView.getBannerView();
                    if (null != adView) {
                        container.addView(adView);
                    }
                    TagLogger.log(tag, "adNetworkPlatformId: " + bannerView.getAdNetworkPlatformId() + "   adNetworkRitId：" + bannerView.getAdNetworkRitId() + "   preEcpm: " + bannerView.getPreEcpm());
                }
                Logger.log("banner load success");
            }
        });
    }

    /**
     * Kept in a field rather than created per load, so destroy can unregister the same instance
     * that load registered.
     */
    private TTSettingConfigCallback configCallback = () -> {
        TagLogger.log(tag, "load ad 在config 回调中加载广告");
        loadAd();
    };

    /**
     * Unregisters the pending config callback so a deferred load cannot run on a destroyed
     * provider. A load still pending when the fields are nulled ends without touching the container.
     */
    public void destroy() {
        TTMediationAdSdk.unregisterConfigCallback(configCallback);
        if (this.bannerView != null) {
            bannerView.destroy();
        }
        container = null;
        listener = null;
        activity = null;
    }

    /**
     * Replaces any earlier listener. Calling load again rebuilds the ad through loadAd, which
     * destroys the previous one.
     */
    public void load(BannerListener listener) {
        this.listener = listener;
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }
}
