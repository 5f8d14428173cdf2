/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize.bean;

/** The platforms, each with the package of its app. */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
