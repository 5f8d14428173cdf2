package common.ads.listener;

/**
 * Banner events that BannerProvider forwards from the ad SDK.
 */
public interface BannerListener {
    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdShow();

    /**
     * Carries no detail about why loading failed.
     */
    void onAdLoadFailed();
}
