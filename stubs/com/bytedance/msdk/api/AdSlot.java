/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

/** A request's settings; the stand-in reads the banner size and takes the rest as given. */
public class AdSlot {
    private final int bannerSize;

    private AdSlot(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public static class Builder {
        private int bannerSize;

        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setBannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(bannerSize);
        }
    }
}
