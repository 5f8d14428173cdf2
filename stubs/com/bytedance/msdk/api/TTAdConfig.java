/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

/** The SDK's settings; the stand-in keeps what it reports and takes the rest as given. */
public class TTAdConfig {
    final String appId;
    final String appName;
    final boolean adnTest;
    final boolean debugLog;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        adnTest = builder.adnTest;
        debugLog = builder.debugLog;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean adnTest;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder openAdnTest(boolean enabled) {
            this.adnTest = enabled;
            return this;
        }

        public Builder openDebugLog(boolean enabled) {
            this.debugLog = enabled;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder needPangleClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
