/*
 * Immutable set of ad settings, filled through the nested Builder and handed to
 * PangleManager.init, which keeps it for the providers to read. Nothing is validated. An unset
 * string stays null, titleBarTheme stays 0 and both flags stay false, so a missing value only
 * shows up where a provider reads it.
 */
package com.evlaza.pangle;

public final class AdConfig {
    private final String appKey;
    private final String appChannel;
    private final String env;
    private final String appVersion;
    private final String region;

    private final String appId;
    private final String appName;
    private final int titleBarTheme;
    private final boolean adnTestEnabled;
    private final boolean debugLogEnabled;

    /**
     * Each setter stores one value and returns this builder, so calls can be chained. Setting the
     * same field twice keeps the last value.
     */
    public static class Builder {
        private String appKey;
        private String appChannel;
        private String env;
        private String appVersion;
        private String region;

        private String appId;
        private String appName;
        private int titleBarTheme;
        private boolean adnTestEnabled;
        private boolean debugLogEnabled;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setTitleBarTheme(int themeId) {
            this.titleBarTheme = themeId;
            return this;
        }

        public Builder setDebugLogEnabled(boolean enabled) {
            this.debugLogEnabled = enabled;
            return this;
        }

        public Builder setAdnTestEnabled(boolean enabled) {
            this.adnTestEnabled = enabled;
            return this;
        }

        /**
         * Copies the current values, so changing the builder later does not affect configs already
         * built, and build can be called more than once.
         */
        public AdConfig build() {
            return new AdConfig(
                    this
            );
        }
    }

    private AdConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.appChannel = builder.appChannel;
        this.env = builder.env;
        this.appVersion = builder.appVersion;
        this.region = builder.region;

        this.appId = builder.appId;
        this.appName = builder.appName;
        this.titleBarTheme = builder.titleBarTheme;
        this.adnTestEnabled = builder.adnTestEnabled;
        this.debugLogEnabled = builder.debugLogEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * PangleApi.createBanner and showBanner use this value as the banner slot id.
     */
    public String getEnv() {
        return env;
    }

    /**
     * InterstitialProvider uses this value as the slot id of its full-video ad.
     */
    public String getAppChannel() {
        return appChannel;
    }

    /**
     * The large-banner methods in PangleApi use this value as the slot id.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * InterstitialProvider passes this value to AdSlot.setOrientation.
     */
    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * SplashProvider uses this value as the splash ad slot id.
     */
    public String getRegion() {
        return region;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public boolean isAdnTestEnabled() {
        return adnTestEnabled;
    }
}
