/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

public class TTRewardAd extends StandInAd {
    public TTRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        load(0, callback::onRewardVideoAdLoad, callback::onRewardVideoLoadFail);
    }

    /** The reward is verified when the video completes. */
    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        play(listener::onRewardedAdShow, listener::onRewardVerify, listener::onRewardedAdClosed,
                listener::onVideoError);
    }
}
