/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

public class TTVideoOption {
    final boolean muted;

    private TTVideoOption(boolean muted) {
        this.muted = muted;
    }

    public static class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption(muted);
        }
    }
}
