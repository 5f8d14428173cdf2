/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api.fullVideo;

import com.bytedance.msdk.api.AdError;

public interface TTFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoCached();

    void onFullVideoLoadFail(AdError adError);
}
