package common.ads.listener;

/**
 * Reward ad events that RewardProvider reports.
 */
public interface RewardListener {
    void onAdShown();

    void onRewarded();

    void onAdClosed();

    /**
     * The reason comes as a string code, such as "video_error" from RewardProvider.
     */
    void onShowFailed(String errCodeStr);
}
