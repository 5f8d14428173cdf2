package common.ads.listener;

/**
 * Interstitial events that InterstitialProvider reports.
 */
public interface InterstitialListener {
    void onShown();

    /**
     * InterstitialAdListener passes these on under its onAd… names.
     */
    void onClosed();

    void onError();
}
