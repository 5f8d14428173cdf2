/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;

public class TTFullVideoAd extends StandInAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        load(0, () -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        // Click and skip are never reported here, while the SDK reports both.
        play(listener::onFullVideoAdShow, listener::onVideoComplete, listener::onFullVideoAdClosed,
                listener::onVideoError);
    }
}
