/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

/** A video request's settings; the stand-in plays every video alike and takes them as given. */
public class TTVideoOption {
    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
