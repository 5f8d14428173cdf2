/*
 * Static entry point that routes app calls to PangleManager and the ad providers. init must run
 * first, because the banner methods read the stored config through PangleManager.getConfig, which
 * throws before init, and bindActivity starts an interstitial load that reads the config too.
 * bindActivity gives the activity to the reward and interstitial providers, the show methods
 * display what those have loaded, and releaseAds tears both down. Each banner call builds and
 * loads its own BannerProvider.
 */
package com.evlaza.pangle;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evlaza.provider.BannerProvider;
import com.evlaza.provider.InterstitialProvider;
import com.evlaza.provider.RewardProvider;

import common.ads.listener.BannerListener;
import common.ads.listener.InterstitialListener;
import common.ads.listener.RewardListener;

/**
 * Pangle display sdk api.
 */

public final class PangleApi {

    private PangleApi() {
    }

    /**
     * Banners are not touched here. Each is released through BannerProvider.destroy or its
     * activity's ON_DESTROY.
     */
    public static void releaseAds() {
        InterstitialProvider.destroy();
        RewardProvider.destroy();
    }

    public static void init(@NonNull final Context context, @NonNull final AdConfig config) {
        PangleManager.init(context, config);
    }

    public static boolean isInterstitialReady() {
        return InterstitialProvider.isReady();
    }

    public static boolean isRewardReady() {
        return RewardProvider.isReady();
    }

    /**
     * A null activity makes InterstitialProvider.attachActivity throw, after RewardProvider has
     * already received it.
     */
    public static void bindActivity(Activity activity) {
        RewardProvider.bindActivity(activity);
        InterstitialProvider.attachActivity(activity);
    }

    /**
     * Show banner ad.
     *
     * @param activity    activity
     * @param bannerView  ad layout
     * @param eventHandle eventHandle
     */
    public static BannerProvider createBanner(Activity activity, final ViewGroup bannerView, BannerListener eventHandle) {
        // Uses size 1 with the config's env value as slot id. The caller must destroy the returned
        // provider unless the activity is an AppCompatActivity, whose ON_DESTROY does it.
        BannerProvider provider = new BannerProvider(activity, bannerView, PangleManager.getConfig().getEnv(), 1);
        provider.load(eventHandle);
        return provider;
    }

    /**
     * Show banner ad.
     *
     * @param activity    activity
     * @param bannerView  ad layout
     * @param eventHandle eventHandle
     */
    public static void showBanner(AppCompatActivity activity, final ViewGroup bannerView, BannerListener eventHandle) {
        // The provider is not returned, so only the activity lifecycle observer can destroy it.
        BannerProvider provider = new BannerProvider(activity, bannerView, PangleManager.getConfig().getEnv(), 1);
        provider.load(eventHandle);
    }

    public static void showInterstitial(InterstitialListener handle) {
        // Does nothing unless an interstitial is already loaded and ready.
        InterstitialProvider.show(handle);
    }

    /**
     * Show large banner ad.
     *
     * @param activity    activity
     * @param bannerView  ad layout
     * @param eventHandle eventHandle
     */
    public static BannerProvider createLargeBanner(Activity activity, final ViewGroup bannerView, BannerListener eventHandle) {
        // Same as createBanner but with banner size 3 and the config's app version value as slot
        // id.
        BannerProvider provider = new BannerProvider(activity, bannerView, PangleManager.getConfig().getAppVersion(), 3);
        provider.load(eventHandle);
        return provider;
    }

    /**
     * Show large banner ad.
     *
     * @param activity    activity
     * @param bannerView  ad layout
     * @param eventHandle eventHandle
     */
    public static void showLargeBanner(AppCompatActivity activity, final ViewGroup bannerView, BannerListener eventHandle) {
        BannerProvider provider = new BannerProvider(activity, bannerView, PangleManager.getConfig().getAppVersion(), 3);
        provider.load(eventHandle);
    }

    public static void showReward(RewardListener eventHandle) {
        RewardProvider.show(eventHandle);
    }
}
