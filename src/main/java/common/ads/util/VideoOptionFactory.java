package common.ads.util;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * The video option shared by interstitial and reward requests.
 */
public final class VideoOptionFactory {
    private VideoOptionFactory() {
    }

    public static TTVideoOption create() {
        // Builds a new option on each call; the video always plays muted.
        return new TTVideoOption.Builder().setMuted(true).build();
    }
}
