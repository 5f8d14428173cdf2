package com.evlaza.pangle.flutter_pangle;

import common.ads.listener.InterstitialListener;

/**
 * The plugin's interstitial listener: the provider's events under the plugin's names.
 */
public interface InterstitialAdListener extends InterstitialListener {
    void onAdShown();

    void onAdClosed();

    void onShowFailed();

    /**
     * Implementers write only the three onAd… methods; an error from the provider arrives as
     * onShowFailed.
     */
    @Override
    default void onShown() {
        onAdShown();
    }

    @Override
    default void onClosed() {
        onAdClosed();
    }

    @Override
    default void onError() {
        onShowFailed();
    }
}
