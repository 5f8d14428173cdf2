/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

/**
 * The banner is a solid block with the word "Ad". It reports its show when it is attached to a
 * window; a click reports the click and opens the ad, and as the stand-in has no landing page the
 * ad closes again on the main looper. Refresh and the close button are taken as given.
 */
public class TTBannerViewAd extends StandInAd {
    private TTAdBannerListener listener;
    private TextView bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        load(0, () -> {
            bannerView = new TextView(activity);
            bannerView.setText("Ad");
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setTextColor(Color.WHITE);
            bannerView.setBackgroundColor(adSlot.getBannerSize() == 3 ? Color.rgb(0, 105, 92) : Color.rgb(21, 101, 192));
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            bannerView.setOnClickListener(view -> {
                listener.onAdClicked();
                listener.onAdOpened();
                handler.post(listener::onAdClosed);
            });
            callback.onAdLoaded();
        }, callback::onAdFailedToLoad);
    }

    public View getBannerView() {
        return bannerView;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        // Always "0" in this stub, while the SDK gives the loaded ad's eCPM.
        return "0";
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerView = null;
    }
}
