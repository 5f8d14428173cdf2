/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Each platform's app id and file provider. */
public final class PlatformConfig {
    private static String weixinAppId;
    private static String qqAppId;
    private static String weixinFileProvider;
    private static String qqFileProvider;

    private PlatformConfig() {
    }

    /**
     * The app secret is ignored in this stub, unlike Umeng, which keeps it.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    static String appId(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ ? qqAppId : weixinAppId;
    }
}
