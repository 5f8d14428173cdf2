/*
 * Exercises the ad plugin under Robolectric, both through the Flutter method channel that a
 * PluginHost routes and through the static API and providers called directly. Each test builds a
 * host and activity, sets the ad config, then calls PluginHost.idle to let posted main-looper work
 * run over a span of time, since the config load, ad loads, video playback and retries all finish
 * in delayed callbacks. Assertions read three records: the channel replies, the messages sent back
 * to Dart in host.toDart, and the listener callbacks gathered in events.
 */
package com.evlaza.pangle;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.evlaza.PluginHost;
import com.evlaza.pangle.flutter_pangle.PangleFlutterPlugin;
import com.evlaza.provider.BannerProvider;
import com.evlaza.provider.InterstitialProvider;
import com.evlaza.provider.NoopAdProvider;
import com.evlaza.provider.RewardProvider;
import com.evlaza.provider.SplashProvider;

import common.ads.listener.BannerListener;
import common.ads.listener.InterstitialListener;
import common.ads.listener.RewardListener;

import io.flutter.plugin.platform.PlatformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PangleTest {
    /**
     * Listener callbacks of one test in call order; the listeners below append to it, and
     * onAdLeftApplication adds nothing, so no test can expect it.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Calls "init" with fixed app and reward ids and the given interstitial and banner ids,
     * expects one "success true" reply, then idles once so the loads waiting on the config finish
     * before the test goes on; an empty interstitial id makes that load fail, as the retry test
     * needs.
     */
    private PluginHost initPlugin(String interstitialId, String bannerId) {
        PluginHost host = new PluginHost(new PangleFlutterPlugin());
        Map<String, Object> args = new HashMap<>();
        args.put("tt_app_id", "5001");
        args.put("tt_app_name", "Nonogram");
        args.put("is_debug", "true");
        args.put("reward_ad_unit_id", "reward-1");
        args.put("interstitial_ad_unit_id", interstitialId);
        args.put("banner_ad_unit_id", bannerId);
        assertEquals(List.of("success true"), host.call("flutter_pangle", "init", args));
        PluginHost.idle(0);
        return host;
    }

    /**
     * Every field but the app id takes the slot, and the tests treat it as the ad unit id: null or
     * "" makes the loads fail, as the banner and splash failure tests expect.
     */
    private static AdConfig config(String slot) {
        return new AdConfig.Builder().setAppId("5001").setAppKey(slot).setAppChannel(slot).setEnv(slot)
                .setAppVersion(slot).setRegion(slot).build();
    }

    private BannerListener bannerListener() {
        return new BannerListener() {
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdLeftApplication() { }
            public void onAdOpened() { events.add("opened"); }
            public void onAdShow() { events.add("show"); }
            public void onAdLoadFailed() { events.add("loadFailed"); }
        };
    }

    private InterstitialListener interstitialListener() {
        return new InterstitialListener() {
            public void onShown() { events.add("shown"); }
            public void onClosed() { events.add("closed"); }
            public void onError() { events.add("error"); }
        };
    }

    @Test
    public void initBindsAndShowsInterstitial() {
        PluginHost host = initPlugin("inter-1", "banner-1");
        assertEquals(List.of("success true"), host.call("flutter_pangle", "isInterstitialAdReady", null));
        // Interstitial show replies true at once and sends onAdDisplayed carrying the channel
        // argument as given.
        List<String> replies = host.call("flutter_pangle", "showInterstitialAd", "level_3");
        PluginHost.idle(0);
        assertEquals(List.of("success true"), replies);
        assertEquals(List.of("onAdDisplayed {\"adType\":\"InterstitialAd\",\"adUnitId\":\"inter-1\",\"channel\":\"level_3\"}"), host.toDart);
        // A method the plugin does not handle replies notImplemented.
        assertEquals(List.of("notImplemented"), host.call("flutter_pangle", "loadNativeAd", null));
    }

    @Test
    public void rewardRepliesTrueOnceGrantedAndLoadsTheNext() {
        PluginHost host = initPlugin("inter-1", "banner-1");
        assertEquals(List.of("success true"), host.call("flutter_pangle", "isRewardAdReady", null));
        // The reward reply is held back: after idle(0) only the display message is out and replies
        // stays empty; 1000 ms later, the length of one video, it becomes "success true".
        List<String> replies = host.call("flutter_pangle", "showRewardAd", "level_3");
        PluginHost.idle(0);
        assertEquals(List.of(), replies);
        assertEquals(List.of("onAdDisplayed {\"adType\":\"RewardAd\",\"adUnitId\":\"reward-1\",\"channel\":\"level_3\"}"), host.toDart);
        PluginHost.idle(1000);
        assertEquals(List.of("success true"), replies);
        assertTrue(PangleApi.isRewardReady());
        // The next reward ad was loaded after the first; closing it through the provider's
        // listener before any reward makes the reply "success false".
        replies = host.call("flutter_pangle", "showRewardAd", "level_4");
        PluginHost.idle(0);
        RewardProvider.listener.onAdClosed();
        assertEquals(List.of("success false"), replies);
    }

    @Test
    public void interstitialClosesThenLoadsTheNextAndReleaseAdsDropsBoth() {
        initPlugin("inter-1", "banner-1");
        PangleApi.showInterstitial(interstitialListener());
        // A full-screen video lasts 1000 ms, so this idle delivers shown then closed, and by then
        // the next interstitial has loaded.
        PluginHost.idle(1000);
        assertEquals(List.of("shown", "closed"), events);
        assertTrue(PangleApi.isInterstitialReady());
        // Dropping both cached ads turns both readiness checks false.
        PangleApi.releaseAds();
        assertFalse(PangleApi.isInterstitialReady());
        assertFalse(PangleApi.isRewardReady());
    }

    @Test
    public void bannerViewShowsReportsAndIsDisposed() {
        PluginHost host = initPlugin("inter-1", "banner-1");
        // The factory registered under "/banner_ad" builds the view; once it is the content view,
        // one idle loads the banner as the container's only child.
        PlatformView view = host.factories.get("/banner_ad").create(host.activity, 1, new HashMap<>());
        host.activity.setContentView(view.getView());
        PluginHost.idle(0);
        FrameLayout container = (FrameLayout) view.getView();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        PluginHost.idle(0);
        // Banner events carry an empty channel, and one click must report clicked and then hidden.
        String event = " {\"adType\":\"BannerAd\",\"adUnitId\":\"banner-1\",\"channel\":\"\"}";
        assertEquals(List.of("onAdDisplayed" + event, "onAdClicked" + event, "onAdHidden" + event), host.toDart);
        // Disposing must release the provider's banner view, read back through getProvider.
        view.dispose();
        assertNull(((com.evlaza.pangle.flutter_pangle.BannerPlatformView) view).getProvider().bannerView.getBannerView());
    }

    @Test
    public void bannerWithoutAdUnitIdFailsAndEmptiesContainer() {
        // Direct API use without the channel: config(null) leaves no ad unit id, so the failed
        // load must remove the child added beforehand and report loadFailed once.
        PluginHost host = new PluginHost();
        PangleApi.init(host.activity, config(null));
        FrameLayout container = new FrameLayout(host.activity);
        container.addView(new View(host.activity));
        PangleApi.createBanner(host.activity, container, bannerListener());
        PluginHost.idle(0);
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loadFailed"), events);
    }

    @Test
    public void largeBannersOnAppCompatActivityAreReleasedOnDestroy() {
        PluginHost host = new PluginHost();
        PangleApi.init(host.activity, config("large-1"));
        FrameLayout container = new FrameLayout(host.activity);
        FrameLayout shown = new FrameLayout(host.activity);
        host.activity.setContentView(container);
        BannerProvider provider = PangleApi.createLargeBanner(host.activity, container, bannerListener());
        // Showing a large banner into a second container yields one show event and one child
        // there.
        PangleApi.showLargeBanner(host.activity, shown, bannerListener());
        PluginHost.idle(0);
        assertEquals(List.of("show"), events);
        assertEquals(1, shown.getChildCount());
        // Driving the activity through pause, stop and destroy must release the large banner
        // created earlier, with no explicit dispose.
        host.controller.pause().stop().destroy();
        assertNull(provider.bannerView.getBannerView());
    }

    @Test
    public void splashReportsSuccessSkipFailAndTimeout() {
        List<SplashProvider.Result> results = new ArrayList<>();
        PluginHost host = new PluginHost();
        FrameLayout container = new FrameLayout(host.activity);
        PangleApi.init(host.activity, config("splash-1"));
        // Four runs on one container: a 3000 ms timeout with 4000 ms idled gives SUCCESS; after
        // 300 ms, clicking the first button in the shown splash gives SKIP; a 100 ms timeout gives
        // TIMEOUT and leaves the container empty.
        SplashProvider.showSplash(host.activity, container, 3000, null, results::add);
        PluginHost.idle(4000);
        SplashProvider.showSplash(host.activity, container, 3000, null, results::add);
        PluginHost.idle(300);
        ((Button) ((FrameLayout) container.getChildAt(0)).getChildAt(0)).performClick();
        SplashProvider.showSplash(host.activity, container, 100, null, results::add);
        PluginHost.idle(4000);
        assertEquals(0, container.getChildCount());
        // Overwrites the manager's stored config with an empty slot, so the fourth run's load
        // fails and reports FAIL.
        PluginHost.set(PangleManager.class, "config", config(""));
        SplashProvider.showSplash(host.activity, container, 3000, null, results::add);
        PluginHost.idle(4000);
        assertEquals(List.of(SplashProvider.Result.SUCCESS, SplashProvider.Result.SKIP,
                SplashProvider.Result.TIMEOUT, SplashProvider.Result.FAIL), results);
    }

    @Test
    public void platformSixSplashClickedPausedResumedReportsSuccessOnce() {
        List<SplashProvider.Result> results = new ArrayList<>();
        PluginHost host = new PluginHost();
        FrameLayout container = new FrameLayout(host.activity);
        PangleApi.init(host.activity, config("splash-1"));
        // With network platform id 6, clicking the splash and pausing must not report yet; only
        // after resume and idling does a single SUCCESS arrive.
        TTMediationAdSdk.setNetworkPlatformId(6);
        SplashProvider.showSplash(host.activity, container, 3000, null, results::add);
        PluginHost.idle(300);
        container.getChildAt(0).performClick();
        host.controller.pause();
        assertEquals(List.of(), results);
        host.controller.resume();
        PluginHost.idle(4000);
        assertEquals(List.of(SplashProvider.Result.SUCCESS), results);
    }

    @Test
    public void loadsWaitForTheSdkConfig() {
        Activity activity = new PluginHost().activity;
        // Initializing only posts the SDK config load, so right after init and bindActivity the
        // config is not loaded and no interstitial is ready; one idle(0) runs that post, whose
        // callback loads the interstitial and reward ads.
        PangleApi.init(activity, config("slot-1"));
        PangleApi.bindActivity(activity);
        assertFalse(TTMediationAdSdk.configLoadSuccess());
        assertFalse(PangleApi.isInterstitialReady());
        PluginHost.idle(0);
        assertTrue(PangleApi.isInterstitialReady());
        assertTrue(PangleApi.isRewardReady());
    }

    @Test
    public void failedInterstitialLoadIsRetriedAfterFiveSeconds() {
        // The empty interstitial id fails the first load during init; no retry by 4900 ms, and the
        // second failure comes at 5000 ms.
        initPlugin("", "banner-1");
        assertEquals(1, failedLoads());
        PluginHost.idle(4900);
        assertEquals(1, failedLoads());
        PluginHost.idle(100);
        assertEquals(2, failedLoads());
        assertFalse(PangleApi.isInterstitialReady());
    }

    private static long failedLoads() {
        // ShadowLog keeps the android.util.Log calls made under Robolectric; this counts the
        // failed-load lines under tag "PangleAds".
        return ShadowLog.getLogsForTag("PangleAds").stream().filter(l -> l.msg.equals("TTFullVideoAd onFullVideoLoadFail")).count();
    }

    @Test
    public void showWhenNothingIsReadyDoesNothing() {
        PluginHost host = new PluginHost();
        PangleApi.init(host.activity, config(""));
        PangleApi.bindActivity(host.activity);
        PluginHost.idle(0);
        // Every id is empty, so nothing loaded and both shows must stay silent, with no listener
        // call even after 2000 ms, longer than one video.
        PangleApi.showInterstitial(interstitialListener());
        PangleApi.showReward(new RewardListener() {
            public void onAdShown() { events.add("shown"); }
            public void onRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
            public void onShowFailed(String errCodeStr) { events.add("failed"); }
        });
        PluginHost.idle(2000);
        assertEquals(List.of(), events);
        assertFalse(NoopAdProvider.isReady());
    }

    @Test
    public void configIsSetOnceAndRequiredBeforeUse() {
        Activity activity = new PluginHost().activity;
        // getConfig throws before any init; a second init keeps the first config object, checked
        // by identity, and attaching a null activity must throw.
        assertThrows(RuntimeException.class, PangleManager::getConfig);
        AdConfig first = config("a");
        PangleApi.init(activity, first);
        PangleApi.init(activity, config("b"));
        assertSame(first, PangleManager.getConfig());
        assertThrows(RuntimeException.class, () -> InterstitialProvider.attachActivity(null));
    }
}
