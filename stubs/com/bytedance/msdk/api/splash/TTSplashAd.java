/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAd;
import com.bytedance.msdk.api.TTNetworkRequestInfo;

/**
 * The splash is a full-size solid block with a "Skip" button. Its load takes LOAD_MS; a caller's
 * timeout below that reports a timeout instead. Shown, it dismisses itself after SHOW_MS.
 */
public class TTSplashAd extends StandInAd {
    public static final long LOAD_MS = 300;
    public static final long SHOW_MS = 3000;
    private TTSplashAdListener listener;
    private FrameLayout splashView;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTNetworkRequestInfo bidNetwork, TTSplashAdLoadCallback callback, int timeoutMs) {
        if (timeoutMs < LOAD_MS) {
            handler.postDelayed(callback::onAdLoadTimeout, timeoutMs);
            return;
        }
        load(LOAD_MS, callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.rgb(239, 108, 0));
        splashView.setOnClickListener(view -> listener.onAdClicked());
        Button skip = new Button(activity);
        skip.setText("Skip");
        skip.setOnClickListener(view -> {
            removeView();
            listener.onAdSkip();
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            removeView();
            listener.onAdDismiss();
        }, SHOW_MS);
    }

    /** Takes the splash off the screen and stops its timer. */
    private void removeView() {
        handler.removeCallbacksAndMessages(null);
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        removeView();
    }
}
